/*
 * List padding helper: 16 dp horizontally and 8 dp vertically around the content.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.utils

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

fun Modifier.applyListStyle(): Modifier = padding(horizontal = 16.dp, vertical = 8.dp)
