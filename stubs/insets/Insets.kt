// Stand-in for Material's ViewUtils.RelativePadding and its padding-aware insets listener.
package insets

import android.view.View
import androidx.core.view.WindowInsetsCompat

class RelativePadding(value: Int) {
    var start = value
    var top = value
    var end = value
    var bottom = value
}

fun interface PaddingInsetsListener {
    fun onApplyInsetsWithPadding(view: View, insets: WindowInsetsCompat, initialPadding: RelativePadding): WindowInsetsCompat
}
