package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs [content] on the composer that a compiled-form caller hands over. */
fun Composer.show(content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(this, 1)
}
