package com.evnevik.driver.feature.settings.ui.screen

import Q.t0_2
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import uistate.SettingsUiState

internal class SettingsScreenBody(
    private val viewModel: SettingsViewModel,
    private val content: (androidx.compose.runtime.d_2, Int) -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit,
    private val uiState: t0_2,
) : (androidx.compose.runtime.d_2, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.d_2, changed: Int) {
        // This uses the same skip rule as SettingsScreenContent: mask 0xb equal to 2, plus
        // composer.I().
        if ((changed and 0xb) == 2 && composer.I()) {
            composer.W()
            return
        }
        // uiState is read at invoke time, so each run passes the latest SettingsUiState. The cast
        // fails on any other type.
        val value = uiState.getValue() as SettingsUiState
        SettingsContent(
            viewModel,
            value,
            content,
            onPrimaryAction,
            onSecondaryAction,
            onTertiaryAction,
            composer,
            72,
        )
    }
}
