package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.d_2

/** Runs [content] on the composer that a compiled-form caller hands over. */
fun d_2.show(content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(c, 1)
}
