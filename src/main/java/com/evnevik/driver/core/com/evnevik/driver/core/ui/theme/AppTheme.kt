/*
 * Builds the app theme. It reads the theme mode from the app component's ThemeManager, picks the
 * light or dark ColorState, and provides it with the typography through composition locals. Then
 * it sets MaterialTheme and a ripple configuration around the content.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.di.AppComponent
import app.ui.theme.AppDefaults
import app.ui.theme.Dimensions
import app.ui.theme.RippleTheme
import com.evnevik.driver.data.utils.theme.ThemeManager
import dagger.hilt.internal.GeneratedComponentManager
import com.evnevik.driver.data.utils.theme.ThemeMode

/** Provides the app's colours (light or dark as [ThemeManager] says), typography, ripple and shapes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Throws ClassCastException if the application doesn't implement GeneratedComponentManager.
    val app = LocalContext.current.applicationContext as GeneratedComponentManager<*>
    // Collected as state, so a change of mode recomposes the theme.
    val mode by ((app.generatedComponent() as AppComponent).themeProvider.get() as ThemeManager).theme.collectAsState()
    // SYSTEM follows the device, DARK is dark, and any other mode is light.
    val dark = if (mode == ThemeMode.SYSTEM) isSystemInDarkTheme() else mode == ThemeMode.DARK
    // Rebuilt only when dark changes.
    val colors = remember(dark) { if (dark) darkColors() else lightColors() }
    val typography = AppDefaults.typography.t
    CompositionLocalProvider(LocalColors provides colors, LocalAppTypography provides typography) {
        // Read inside the provider, so this is the palette just chosen.
        val primary = AppTheme.colors.primary
        // Only primary is set here. Other Material colour roles keep Material's light or dark
        // defaults, and components that read MaterialTheme.colorScheme show those defaults.
        MaterialTheme(
            colorScheme = if (dark) darkColorScheme(primary = primary) else lightColorScheme(primary = primary),
            shapes = Dimensions.defaults.s,
            typography = typography,
        ) {
            val composer = currentComposer
            val ripple = RippleTheme.instance
            CompositionLocalProvider(
                LocalRippleConfiguration provides RippleConfiguration(Color(ripple.b(composer).toULong()), ripple.a(composer).a),
                content = content,
            )
        }
    }
}

/**
 * Same name as the function: AppTheme { } applies the theme, and AppTheme.colors reads the current
 * palette.
 */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current
}
