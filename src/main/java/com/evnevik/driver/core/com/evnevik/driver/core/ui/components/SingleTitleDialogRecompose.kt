/*
 * Holds the arguments for one SingleTitleDialog call and, when invoked inside a composition, calls
 * it with the same title, message, button text and both callbacks.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.runtime.Composable

internal class SingleTitleDialogRecompose(
    private val title: String,
    private val message: String,
    private val buttonText: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
) {
    @Composable
    operator fun invoke() {
        SingleTitleDialog(title, message, buttonText, onConfirm, onDismiss)
    }
}
