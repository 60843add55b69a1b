/*
 * Keeps the arguments for SumInputField and, when invoked inside a composition, forwards modifier,
 * label, padChar, digitCount, the amount string and the clear callback to it unchanged.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SumInputFieldRecompose(
    private val modifier: Modifier,
    private val label: String,
    private val padChar: Char,
    private val digitCount: Int,
    private val amount: String,
    private val onClear: () -> Unit,
    private val changedFlags: Int,
    private val changedFlags2: Int,
) {
    @Composable
    operator fun invoke() {
        SumInputField(modifier, label, padChar, digitCount, amount, onClear)
    }
}
