/*
 * Hosts the settings navigation on a Surface tinted with the theme's tertiary color.
 */
package com.evnevik.driver.feature.settings.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.evnevik.driver.core.ui.theme.LocalColorState

@Composable
fun SettingsScreenContent(fragment: SettingsFragment) {
    // Remembered, so the back stack survives recomposition.
    val navController = rememberNavController()
    val colors = LocalColorState.current
    Surface(
        color = colors.tertiary
    ) {
        SettingsNavHost(navController, fragment)
    }
}
