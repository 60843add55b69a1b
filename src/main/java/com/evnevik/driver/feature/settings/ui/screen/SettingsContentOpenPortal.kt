/*
 * Closes the dialog, opens url in a Custom Tab when it is non-null, and then logs the
 * settings_driver_portal event with the captured context.
 */
package com.evnevik.driver.feature.settings.ui.screen

import analytics.Analytics
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState

internal class SettingsContentOpenPortal(
    private val url: String?,
    private val context: Context,
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        val ctx = context
        val portalUrl = url
        // A null url skips the launch, but the analytics event below is still logged.
        if (portalUrl != null) {
            CustomTabsIntent.Builder().build().launchUrl(ctx, Uri.parse(portalUrl))
        }
        Analytics.logEvent(ctx, "settings_driver_portal", null)
    }
}
