/*
 * Pull-to-refresh built on the experimental Material API, which this file opts into; no public
 * signature exposes an experimental type, so callers need no opt-in of their own.
 * rememberPullRefreshState wraps Material's state, pullRefresh attaches it to a modifier, and
 * PullRefreshIndicator draws it, using app colours by default.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.show
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import androidx.compose.material.pullrefresh.PullRefreshIndicator as MaterialIndicator
import androidx.compose.material.pullrefresh.PullRefreshState as MaterialState
import androidx.compose.material.pullrefresh.pullRefresh as materialPullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState as rememberMaterialState

/**
 * Because the constructor is internal, code outside the module gets an instance only from
 * rememberPullRefreshState.
 */
class PullRefreshState internal constructor(internal val state: MaterialState)

/**
 * The wrapper is new on each recomposition, but the wrapped state is remembered, so drag progress
 * survives.
 */
@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit) =
    PullRefreshState(rememberMaterialState(refreshing, onRefresh))

fun Modifier.pullRefresh(state: PullRefreshState) = materialPullRefresh(state.state)

/**
 * Renamed for the JVM because it and the extension above would otherwise share one JVM signature.
 */
@JvmName("pullRefreshOf")
fun pullRefresh(modifier: Modifier, state: PullRefreshState) = modifier.pullRefresh(state)

@Composable
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalAppColors.current.surface,
    contentColor: Color = LocalAppColors.current.primary,
    scale: Boolean = false,
) = MaterialIndicator(refreshing, state.state, modifier, backgroundColor, contentColor, scale)

/**
 * Takes colours as packed Long values and converts them through ULong to Color before drawing on
 * the given composer.
 */
fun PullRefreshIndicator(
    refreshing: Boolean, state: PullRefreshState, modifier: Modifier, backgroundColor: Long, contentColor: Long, scale: Boolean,
    composer: Composer, changed: Int, default: Int,
) = composer.show { PullRefreshIndicator(refreshing, state, modifier, Color(backgroundColor.toULong()), Color(contentColor.toULong()), scale) }
