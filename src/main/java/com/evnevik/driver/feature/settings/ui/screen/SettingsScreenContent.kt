/*
 * Composes the settings screen on each pass: a node laid out from Arrangement.Top and
 * Alignment.Start holds the app top bar and a nested node that fills the size, takes
 * pull-to-refresh input through pullRefreshState, and holds the main content and the refresh
 * indicator. Both nodes follow the same emit sequence: read the compound key hash and composition
 * locals, check the applier, create or reuse the node, then apply measure policy, locals and key
 * hash. uiState is read on every pass, and its isRefreshing flag feeds AnimatedMainContent
 * (negated) and the indicator. The content is SettingsScreenBody, which forwards viewModel,
 * content and the three action callbacks to SettingsContent.
 */
package com.evnevik.driver.feature.settings.ui.screen

import D.g_2
import Q.d0_2
import Q.o_2
import androidx.compose.runtime.e_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import com.evnevik.driver.R
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AnimatedMainContent
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppTopBar
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.PullRefreshIndicator
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.PullRefreshState
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.pullRefresh
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalColors
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import h0.q_2
import uistate.SettingsUiState

/**
 * Constructor values are captured once; only uiState is read again on each invoke, so a change in
 * refresh state shows without a new instance.
 */
@OptIn(InternalComposeApi::class)
internal class SettingsScreenContent(
    private val pullRefreshState: PullRefreshState,
    private val uiState: State<SettingsUiState>,
    private val viewModel: SettingsViewModel,
    private val content: (Composer, Int) -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Mask 0xb keeps bits 0, 1 and 3. Only when that leaves 2 and composer.skipping holds is the
        // body replaced by composer.skipToGroupEnd(). For example, changed 6 gives 2, and changed 3 gives 3.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Column: top bar above the pull-to-refresh box
        composer.startReplaceableGroup(-483455358)
        // The plain Modifier is the outer node's modifier and is also the base for the indicator's
        // alignment further down.
        val modifier = Modifier
        // The policy is built before the -1323940314 group starts, from Arrangement.Top and
        // Alignment.Start.
        val measurePolicy: MeasurePolicy = g_2.a(Arrangement.Top, Alignment.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            // compoundKeyHash is read before the node starts so that it can be compared and
            // applied after the node exists.
            val currentIndex = composer.compoundKeyHash
            val currentCompositionLocals: CompositionLocalMap = composer.currentCompositionLocalMap
        // constructor and the three setters read here serve both nodes; the second node reuses
        // them unchanged.
        val constructor = androidx.compose.ui.node.d_2.b
        val materialized = androidx.compose.ui.layout.d_2.g(modifier)
                // Nodes can only be emitted through an Applier. Any other applier ends here
                // through o_2.p() and the throw.
                val isComposeNode = composer.applier is Applier<*>
                if (!isComposeNode) {
                    o_2.p()
                    throw NullPointerException()
                }
        // On first composition inserting is true and a new node is created; on later passes the
        // existing node is reused in place.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
            val setMeasurePolicy = androidx.compose.ui.node.d_2.e
            e_2.m(composer, measurePolicy, setMeasurePolicy)
            val setDensity = androidx.compose.ui.node.d_2.d
            // currentCompositionLocals is applied through the setter named setDensity.
            e_2.m(composer, currentCompositionLocals, setDensity)
            val setResolved = androidx.compose.ui.node.d_2.f
            // The setter for currentIndex runs on insertion, or when composer.rememberedValue() differs from the
            // index read before the node started.
            if (composer.inserting || composer.rememberedValue() != currentIndex) {
                v0.d_2.k(currentIndex, composer, currentIndex, setResolved)
            }
            v0.d_2.l(0, materialized, d0_2(composer), composer, 2058660585)
        // The title is resolved from R.string.settings through the composer; every other argument
        // is a fixed constant.
        AppTopBar(
            null,
            a.a_2.Y(R.string.settings, composer),
            0L,
            null,
            0L,
            0L,
            false,
            0F,
            null,
            composer,
            1572864,
            445,
        )
        // fillMaxSize comes first and pullRefresh wraps it with the same pullRefreshState later
        // given to the indicator, so drag input and the indicator share one state.
        val fillElement = Modifier.fillMaxSize()
        val pullRefreshModifier: Modifier = pullRefresh(fillElement, pullRefreshState)
            // Box holding the content and the refresh indicator
            composer.startReplaceableGroup(733328855)
            // columnPolicy is built from Alignment.TopStart and false and is applied to the second
            // node at its setMeasurePolicy step.
            val columnPolicy: MeasurePolicy = androidx.compose.foundation.layout.c_2.c(Alignment.TopStart, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val currentIndex1 = composer.compoundKeyHash
                val currentCompositionLocals1: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized1 = androidx.compose.ui.layout.d_2.g(pullRefreshModifier)
                // isComposeNode is the value computed before the first node; the applier is not
                // checked again here.
                if (!isComposeNode) {
                    o_2.p()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The second node gets the same three setters in the same order as the first:
                // measure policy, composition locals, then key hash.
                e_2.m(composer, columnPolicy, setMeasurePolicy)
                e_2.m(composer, currentCompositionLocals1, setDensity)
                if (composer.inserting || composer.rememberedValue() != currentIndex1) {
                    v0.d_2.k(currentIndex1, composer, currentIndex1, setResolved)
                }
                v0.d_2.l(0, materialized1, d0_2(composer), composer, 2058660585)
                val boxScope = androidx.compose.foundation.layout.e_2.a
                // isNotLoading is the negation of isRefreshing: while a refresh runs it is false,
                // and once isRefreshing is false it becomes true.
                val isNotLoading = !uiState.value.isRefreshing
                // A new SettingsScreenBody is built on each pass and wrapped with composableLambda
                // under a fixed key; it gets uiState as State and reads the value itself.
                AnimatedMainContent(
                    isNotLoading,
                    400,
                    composableLambda(
                        composer,
                        1077605711,
                        true,
                        SettingsScreenBody(viewModel, content, onPrimaryAction, onSecondaryAction, onTertiaryAction, uiState),
                    ),
                    composer,
                    432,
                )
                // pullRefreshAlign starts from the plain Modifier, not from pullRefreshModifier,
                // and is aligned with Alignment.TopCenter through boxScope.
                val pullRefreshAlign: Modifier = boxScope.a(modifier, Alignment.TopCenter)
                // The indicator gets isRefreshing unnegated, so with true here AnimatedMainContent
                // received false above.
                val isRefreshing = uiState.value.isRefreshing
                // Each LocalColors read sits in its own group, which composer.endReplaceableGroup() closes
                // before the colors are used.
                composer.startReplaceableGroup(-677163938)
                val colorsKey = LocalColors
                val colors = composer.consume(colorsKey)
        composer.endReplaceableGroup()
        // containerColor comes from the first LocalColors read; colors2 from the second read
        // supplies the accent.
        val containerColor = colors.background()
        composer.startReplaceableGroup(-677163938)
        val colors2 = composer.consume(colorsKey)
        composer.endReplaceableGroup()
        // The accent value is cast to q_2 before its field is read; a value of any other type
        // throws ClassCastException here.
        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            pullRefreshAlign,
            (colors2.accent.value as q_2).a,
            containerColor,
            false,
            composer,
            64,
            32,
        )
        // Both calls run with identical arguments after the indicator, and nothing else is emitted
        // after them.
        v0.d_2.n(composer, false, true, false, false)
        v0.d_2.n(composer, false, true, false, false)
    }
}
