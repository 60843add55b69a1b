package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.d_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle

/** Runs [content] on the composer that a compiled-form caller hands over. */
fun d_2.show(content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(c, 1)
}

internal val Typography.h get() = titleMedium
internal val Typography.j get() = bodyLarge

internal fun SpanStyle(color: Long) = SpanStyle(color = Color(color.toULong()))
