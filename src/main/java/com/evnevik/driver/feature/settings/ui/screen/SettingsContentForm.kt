/*
 * Converts the content callback between the (Composer, Int) and (String?, String?) function types.
 * The first pass casts it back and shows SettingsContent. A rerun rebuilds the body through
 * SettingsContentBody with the same arguments and changed.
 */
package com.evnevik.driver.feature.settings.ui.screen

import androidx.compose.runtime.Composer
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
    // endRestartGroup returns null when nothing read inside could require a rerun, and in that
    // case no update scope is set.
    restart.endRestartGroup()?.updateScope { c, _ ->
        SettingsContentBody(viewModel, uiState, content, onNavigationClick, onAppSettingsClick, onSupportClick, changed)(c, 0)
    }
}
