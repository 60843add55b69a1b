/*
 * Dismiss callback that clears dialogState first and then runs onDismiss, in the same order as
 * SettingsContentOnAction.
 */
package com.evnevik.driver.feature.settings.ui.screen

import androidx.compose.runtime.MutableState

internal class SettingsContentOnDismiss(
    private val onDismiss: () -> Unit,
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        onDismiss()
    }
}
