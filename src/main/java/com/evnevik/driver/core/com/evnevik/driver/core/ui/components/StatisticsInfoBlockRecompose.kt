/*
 * Stores the arguments for StatisticsInfoBlock and, when invoked inside a composition, forwards
 * title, value, icon resource, highlight flag, modifier, unit label, enabled state and click
 * handler to it in that order.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class StatisticsInfoBlockRecompose(
    private val title: String,
    private val value: String,
    private val iconResId: Int,
    private val highlighted: Boolean,
    private val modifier: Modifier,
    private val unitLabel: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    private val changedFlags2: Int,
) {
    @Composable
    operator fun invoke() {
        StatisticsInfoBlock(title, value, iconResId, highlighted, modifier, unitLabel, enabled, onClick)
    }
}
