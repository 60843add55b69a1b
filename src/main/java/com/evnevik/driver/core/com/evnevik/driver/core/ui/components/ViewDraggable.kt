/*
 * Drag handle: a small rounded bar in the theme's divider colour.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors

/**
 * RoundedCornerShape(50) means 50 percent, so the 4 dp bar gets 2 dp corners and fully round ends.
 */
@Composable
fun ViewDraggable(modifier: Modifier) =
    Box(modifier.size(width = 40.dp, height = 4.dp).background(LocalAppColors.current.divider, RoundedCornerShape(50)))
