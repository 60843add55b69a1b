/*
 * Two dialog wrappers. Neither closes itself, so the caller hides a dialog by dropping it from
 * composition.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/**
 * Only a confirm button; back or a tap outside calls onDismiss.
 */
@Composable
fun AppConfirmationDialog(title: String, text: String, confirmText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        title = { Text(title) },
        text = { Text(text) },
    )

/**
 * The body comes from SingleTitleDialogSurface, which is built from these arguments and then
 * invoked.
 */
@Composable
fun SingleTitleDialog(title: String, message: String, buttonText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    Dialog(onDismissRequest = onDismiss) { SingleTitleDialogSurface(title, message, onConfirm, buttonText, onDismiss)() }
