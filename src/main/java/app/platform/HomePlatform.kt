/*
 * Home-screen helpers: Int preference reading and dp-to-pixel conversion.
 */
package app.platform

import android.content.Context
import prefs.PreferencesStore
import prefs.getInt
import kotlin.math.roundToInt

/** The content of the documents status popup. */
enum class PopupContent { FIRST, SECOND, THIRD }

fun PreferencesStore.pref(key: String): Int = getInt(key)

/**
 * 3 dp at density 1.5 is 4.5, which rounds to 5.
 */
fun toPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
