package com.evnevik.driver.feature.settings.ui.screen

import Q.M
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.show
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import uistate.SettingsUiState

/** Compiled form of [SettingsContent]; [content] is the personal-details callback. */
@Suppress("UNCHECKED_CAST")
fun SettingsContent(
    viewModel: SettingsViewModel,
    uiState: SettingsUiState,
    content: (Composer, Int) -> Unit,
    onNavigationClick: () -> Unit,
    onAppSettingsClick: () -> Unit,
    onSupportClick: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restart = composer.startRestartGroup(-1218460349)
    restart.show {
        SettingsContent(viewModel, uiState, content as (String?, String?) -> Unit, onNavigationClick, onAppSettingsClick, onSupportClick)
    }
    restart.endRestartGroup()?.updateScope { c, _ ->
        SettingsContentBody(viewModel, uiState, content, onNavigationClick, onAppSettingsClick, onSupportClick, changed)(c, 0)
    }
}

internal class StateRef<T>(private val state: State<T>) : M {
    override fun getValue(): Any? = state.value

    @Suppress("UNCHECKED_CAST")
    override fun setValue(value: Any?) {
        (state as MutableState<T>).value = value as T
    }
}
