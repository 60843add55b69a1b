/*
 * Action callback that closes the dialog by setting dialogState to false, and only then runs
 * onAction.
 */
package com.evnevik.driver.feature.settings.ui.screen

import androidx.compose.runtime.MutableState

internal class SettingsContentOnAction(
    private val onAction: () -> Unit,
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        onAction()
    }
}
