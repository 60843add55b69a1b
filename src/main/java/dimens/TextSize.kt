package dimens

import android.content.Context
import kotlin.math.roundToInt

private const val MAX_FONT_SCALE = 1.3f

/** Size in sp that stops growing once the system font scale passes [MAX_FONT_SCALE]. */
fun scaledTextSize(context: Context, size: Int): Int {
    val scale = context.resources.configuration.fontScale
    return (size * minOf(scale, MAX_FONT_SCALE) / scale).roundToInt()
}
