/*
 * Gives screens a shared modifier that fills the full width and leaves 16 dp of space below the
 * content.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.utils

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun Modifier.screenPadding(): Modifier = fillMaxWidth().padding(bottom = 16.dp)
