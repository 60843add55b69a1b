/*
 * Zero-argument callback that reports true to the wrapped onChange handler.
 */
package com.evnevik.driver.feature.settings.ui.screen

internal class SettingsContentChangeTrue(
    private val onChange: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() { onChange(true) }
}
