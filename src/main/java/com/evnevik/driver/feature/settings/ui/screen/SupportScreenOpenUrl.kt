/*
 * Opens the fixed url in a Custom Tab with default builder settings, using the captured context.
 */
package com.evnevik.driver.feature.settings.ui.screen

import androidx.browser.customtabs.CustomTabsIntent
import android.content.Context
import android.net.Uri

internal class SupportScreenOpenUrl(
    private val context: Context,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}
