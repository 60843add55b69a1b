package com.evnevik.driver.feature.settings.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import uistate.SettingsUiState

internal class SettingsScreenBody(
    private val viewModel: SettingsViewModel,
    private val content: (Composer, Int) -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit,
    private val uiState: State<SettingsUiState>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // This uses the same skip rule as SettingsScreenContent: mask 0xb equal to 2, plus
        // composer.skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // uiState is read at invoke time, so each run passes the latest SettingsUiState.
        val value = uiState.value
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
