/*
 * Shows or hides content with a symmetric fade. AnimatedMainContent takes a composer and a lambda
 * over it, runs FadingContent on that composer, and calls the lambda with the current composer.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * Both fades last durationMillis, and the content stays composed while the exit fade runs.
 */
@Composable
private fun FadingContent(visible: Boolean, durationMillis: Int, content: @Composable () -> Unit) =
    AnimatedVisibility(visible, enter = fadeIn(tween(durationMillis)), exit = fadeOut(tween(durationMillis))) { content() }

/** Compiled form: [content] is a composable lambda taking the composer. */
fun AnimatedMainContent(visible: Boolean, durationMillis: Int, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
    composer.show { FadingContent(visible, durationMillis) { content(currentComposer, 0) } }
