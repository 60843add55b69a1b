package theme

import app.ui.theme.AppDefaults

val AppFontFamily = AppDefaults.icons.f

object Fonts {
    val main = AppFontFamily
}
