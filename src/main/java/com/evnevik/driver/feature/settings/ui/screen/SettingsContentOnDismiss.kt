package com.evnevik.driver.feature.settings.ui.screen

import Q.M

internal class SettingsContentOnDismiss(
    private val onDismiss: () -> Unit,
    private val dialogState: M,
) : () -> Unit {
    override fun invoke() {
        // Hides the dialog before forwarding, so onDismiss sees it already closed.
        dialogState.value = false
        onDismiss()
    }
}
