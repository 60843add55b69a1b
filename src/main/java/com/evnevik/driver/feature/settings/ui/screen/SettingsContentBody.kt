/*
 * Composable body that calls SettingsContent with the viewModel, uiState, content and three action
 * callbacks captured at construction, ignoring the changed argument it receives.
 */
package com.evnevik.driver.feature.settings.ui.screen

import Q.o_2
import androidx.compose.runtime.Composer
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import uistate.SettingsUiState

internal class SettingsContentBody(
    private val viewModel: SettingsViewModel,
    private val uiState: SettingsUiState,
    private val content: (Composer, Int) -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Flags come from changedFlags with bit 0 set and then pass through o_2.w; for example,
        // changedFlags 8 becomes 9 before that call.
        val updatedFlags = o_2.w(changedFlags or 1)
        SettingsContent(viewModel, uiState, content, onPrimaryAction, onSecondaryAction, onTertiaryAction, composer, updatedFlags)
    }
}
