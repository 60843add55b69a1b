/*
 * Callback that asks for a reload through the static SettingsViewModel.reload, passing the
 * captured instance.
 */
package com.evnevik.driver.feature.settings.ui.screen

import com.evnevik.driver.feature.settings.ui.SettingsViewModel

internal class SettingsContentRefresh(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() { SettingsViewModel.reload(viewModel) }
}
