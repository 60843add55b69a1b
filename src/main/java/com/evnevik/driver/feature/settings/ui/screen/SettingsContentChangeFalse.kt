/*
 * Zero-argument callback that reports false to the wrapped onChange handler.
 */
package com.evnevik.driver.feature.settings.ui.screen

internal class SettingsContentChangeFalse(
    private val onChange: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() { onChange(false) }
}
