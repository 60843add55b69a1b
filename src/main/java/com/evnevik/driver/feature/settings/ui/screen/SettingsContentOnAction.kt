package com.evnevik.driver.feature.settings.ui.screen

import Q.M

internal class SettingsContentOnAction(
    private val onAction: () -> Unit,
    private val dialogState: M,
) : () -> Unit {
    override fun invoke() {
        // The dialog is always closed before onAction runs.
        dialogState.value = false
        onAction()
    }
}
