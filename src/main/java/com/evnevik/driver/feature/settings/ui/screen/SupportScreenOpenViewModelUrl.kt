/*
 * Reads supportUrl from viewModel.links at click time, not at construction, and opens it in a
 * Custom Tab.
 */
package com.evnevik.driver.feature.settings.ui.screen

import androidx.browser.customtabs.CustomTabsIntent
import android.content.Context
import android.net.Uri
import com.evnevik.driver.feature.settings.ui.SettingsViewModel

internal class SupportScreenOpenViewModelUrl(
    private val viewModel: SettingsViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val property = viewModel.links
        val url = property.supportUrl()
        // When supportUrl returns null nothing happens: no tab, no fallback and no message.
        if (url != null) {
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        }
    }
}
