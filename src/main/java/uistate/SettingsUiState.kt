/*
 * Makes model.SettingsUiState available as uistate.SettingsUiState too.
 */
package uistate

typealias SettingsUiState = model.SettingsUiState
