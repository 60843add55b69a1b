package com.evnevik.driver.feature.settings.ui.screen

import Q.M
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.d_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import uistate.SettingsUiState

private val settingsContent: @Composable (SettingsViewModel, SettingsUiState, (String?, String?) -> Unit, () -> Unit, () -> Unit, () -> Unit) -> Unit =
    { viewModel, uiState, onPersonalDetailsClick, a, b, c -> SettingsContent(viewModel, uiState, onPersonalDetailsClick, a, b, c) }

/**
 * The compiled form of [SettingsContent] that the settings body calls with its composer; the
 * function type of [content] is erased there: it is the personal-details callback.
 */
@Suppress("UNCHECKED_CAST")
fun SettingsContent(
    viewModel: SettingsViewModel,
    uiState: SettingsUiState,
    content: (d_2, Int) -> Unit,
    onNavigationClick: () -> Unit,
    onAppSettingsClick: () -> Unit,
    onSupportClick: () -> Unit,
    composer: d_2,
    changed: Int,
) {
    val restart = composer.c.startRestartGroup(-1218460349)
    (settingsContent as (Any, Any, Any, Any, Any, Any, Composer, Int) -> Unit)(
        viewModel, uiState, content, onNavigationClick, onAppSettingsClick, onSupportClick, restart, 0
    )
    restart.endRestartGroup()?.updateScope { c, _ ->
        SettingsContentBody(viewModel, uiState, content, onNavigationClick, onAppSettingsClick, onSupportClick, changed)(d_2(c), 0)
    }
}

/** A Compose state as the compiled forms hold it. */
internal class StateRef<T>(private val state: State<T>) : M {
    override fun getValue(): Any? = state.value

    @Suppress("UNCHECKED_CAST")
    override fun setValue(value: Any?) {
        (state as MutableState<T>).value = value as T
    }
}

internal fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)
