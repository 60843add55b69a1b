/*
 * Opens an email app addressed to the string returned for contact_us_email, or shows the
 * no_email_app toast when that cannot be done.
 */
package com.evnevik.driver.feature.settings.ui.screen

import F8.q_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.evnevik.driver.R
import com.evnevik.driver.feature.settings.ui.SettingsViewModel

internal class SupportScreenEmail(
    private val viewModel: SettingsViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val email = q_2.q().e("contact_us_email")
        val recipients = arrayOf(email)
        // ACTION_SENDTO with a bare mailto: URI matches only activities that handle the mailto
        // scheme, and the address travels in EXTRA_EMAIL as a one-element array.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, recipients)
        }
        val ctx = context
        // Both checks must pass before startActivity: if no activity resolves or the address is
        // empty, the short toast shows instead.
        if (intent.resolveActivity(ctx.packageManager) != null && email.length > 0) {
            ctx.startActivity(intent)
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.no_email_app), Toast.LENGTH_SHORT).show()
        }
    }
}
