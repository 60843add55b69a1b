// Stand-in for Compose's SpanStyle taking the colour packed in a Long, as the compiled form passes it.
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle

internal fun SpanStyle(color: Long) = SpanStyle(color = Color(color.toULong()))
