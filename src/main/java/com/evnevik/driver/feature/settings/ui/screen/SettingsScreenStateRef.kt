/*
 * Callback that calls viewModel.refresh() on the captured SettingsViewModel and holds no other
 * state.
 */
package com.evnevik.driver.feature.settings.ui.screen

import com.evnevik.driver.feature.settings.ui.SettingsViewModel

internal class SettingsScreenStateRef(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
