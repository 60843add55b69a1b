/*
 * Closes the dialog, runs onAction, then logs settings_support; if onAction throws, no event is
 * logged.
 */
package com.evnevik.driver.feature.settings.ui.screen

import analytics.Analytics
import android.content.Context
import androidx.compose.runtime.MutableState

internal class SettingsContentOpenSupport(
    private val onAction: () -> Unit,
    private val context: Context,
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        onAction()
        Analytics.logEvent(context, "settings_support", null)
    }
}
