// Stand-in for Compose text members under shrunk names: Typography's titleMedium (h) and bodyLarge (j), SpanStyle with a packed colour.
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle

internal val Typography.h get() = titleMedium
internal val Typography.j get() = bodyLarge

internal fun SpanStyle(color: Long) = SpanStyle(color = Color(color.toULong()))
