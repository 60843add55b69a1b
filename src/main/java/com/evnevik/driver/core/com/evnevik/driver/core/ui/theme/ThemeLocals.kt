/*
 * Holds the theme's composition locals and the two palettes, with ThemeLocals as the file's class
 * name for Java. LocalColors carries a ColorState, which AppColors exposes as named Compose
 * colours through LocalAppColors.
 */
@file:JvmName("ThemeLocals")

package com.evnevik.driver.core.com.evnevik.driver.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppDefaults
import app.ui.theme.ColorState
import app.ui.theme.Colors

/**
 * A static local, so providing a new value recomposes everything under the provider; with no
 * provider, reads get the light palette.
 */
@JvmField
val LocalColors = staticCompositionLocalOf { lightColors() }

val LocalAppTypography = staticCompositionLocalOf<Typography> { AppDefaults.typography.t }

val LocalTypography = LocalAppTypography

/** The provided [ColorState] read as Compose colours. */
class AppColors(private val s: ColorState) {
    /**
     * Each getter converts on every read. base, indicatorBackground and text are aliases of
     * primary, background and textPrimary.
     */
    val primary get() = color(s.primary())
    val base get() = primary
    val background get() = color(s.background())
    val indicatorBackground get() = background
    val surface get() = color(s.getSurface())
    val tertiary get() = color(s.getTertiary())
    val onSecondary get() = color(s.getOnSecondary())
    val divider get() = color(s.divider())
    /**
     * The text colours map to the onBackground and outline roles.
     */
    val textPrimary get() = color(s.onBackground())
    val text get() = textPrimary
    val textSecondary get() = color(s.outline())
}

/**
 * The Long is read as a packed Compose colour, not as an ARGB int.
 */
private fun color(packed: Long) = Color(packed.toULong())

object LocalAppColors {
    val current: AppColors
        // A new wrapper on each read, around whichever ColorState is provided.
        @Composable @ReadOnlyComposable get() = AppColors(LocalColors.current)
}

val LocalColorState = LocalAppColors

/**
 * Arguments bind to ColorState's parameters by position, so their order decides each colour's
 * role; the last flag is false here and true in darkColors.
 */
internal fun lightColors() = ColorState(
    Colors.accent, Colors.secondary, Colors.highlight, Colors.white,
    Colors.white, Colors.background, Colors.red, Colors.nearBlack,
    Colors.nearBlack, Colors.white, Colors.border,
    Colors.primary, Colors.muted, Colors.white,
    Colors.onSecondary, Colors.onTertiary, Colors.nearBlack, Colors.nearBlack,
    Colors.info, false,
)

internal fun darkColors() = ColorState(
    Colors.accent, Colors.onSecondary, Colors.highlight, Colors.onPrimary,
    Colors.surface, Colors.nearBlack, Colors.red, Colors.white,
    Colors.white, Colors.white, Colors.grey,
    Colors.border, Colors.onTertiary, Colors.white,
    Colors.secondary, Colors.muted, Colors.surface, Colors.surface,
    Colors.blue, true,
)
