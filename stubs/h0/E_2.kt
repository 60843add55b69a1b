// Stand-in for Compose's Color(Long) (c) and Color.luminance() (t) under a shrunk name.
package h0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

object E_2 {
    @JvmStatic
    fun c(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun t(color: Long): Float = Color(color.toULong()).luminance()
}
