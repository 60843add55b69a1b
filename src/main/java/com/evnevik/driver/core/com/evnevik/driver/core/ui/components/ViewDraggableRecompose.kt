/*
 * Holds a modifier and, when invoked inside a composition, renders ViewDraggable with exactly that
 * modifier.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ViewDraggableRecompose(
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val tag: Int,
) {
    @Composable
    operator fun invoke() {
        ViewDraggable(modifier)
    }
}
