// Stand-in for androidx.core's WindowInsetsCompat (G0_2: bottom, left, right insets) and ViewCompat (H_2).
package u1

import android.view.View
import androidx.core.view.WindowInsetsCompat

class G0_2(private val insets: WindowInsetsCompat) {
    private val bars get() = insets.getInsets(WindowInsetsCompat.Type.systemBars())

    fun a() = bars.bottom

    fun b() = bars.left

    fun c() = bars.right
}

object H_2 {
    fun d(view: View) = view.layoutDirection

    fun k(view: View, start: Int, top: Int, end: Int, bottom: Int) = view.setPaddingRelative(start, top, end, bottom)
}
