package theme

import app.ui.theme.AppDefaults

val AppFontFamily = AppDefaults.fontFamily.f

object Fonts {
    val main = AppFontFamily
}
