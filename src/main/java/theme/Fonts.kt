package theme

import app.ui.theme.AppDefaults

/** The app's Poppins family (AppDefaults' fonts). */
val AppFontFamily = AppDefaults.icons.f

object Fonts {
    val main = AppFontFamily
}
