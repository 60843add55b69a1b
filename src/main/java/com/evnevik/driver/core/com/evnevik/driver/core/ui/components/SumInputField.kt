/*
 * Sum entry field. SumInputField opens a ConstraintLayout, hands its scope, label, amount,
 * digitCount, padChar and onClear to SumInputFieldContent, then invokes what that returns.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.evnevik.driver.R

/** Shows [amount] (digits) as a sum with [digitCount] fraction digits after [padChar], with a clear button. */
@Composable
fun SumInputField(modifier: Modifier, label: String, padChar: Char, digitCount: Int, amount: String, onClear: () -> Unit) =
    ConstraintLayout(modifier) { SumInputFieldContent(this, 0, {}, label, 0, amount, digitCount, padChar, onClear)() }

/**
 * Clear icon whose spoken description is the close string resource.
 */
val clearIconContent: @Composable () -> Unit = { Icon(Icons.Filled.Clear, contentDescription = stringResource(R.string.close)) }
