/*
 * Exposes the app's default font family at top level and as Fonts.main.
 */
package theme

import app.ui.theme.AppDefaults

val AppFontFamily = AppDefaults.fontFamily

object Fonts {
    val main = AppFontFamily
}
