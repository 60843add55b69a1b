// Stand-in for Material's ViewUtils insets listener (t_2) and RelativePadding (u_2: start, top, end, bottom).
package A6

import android.view.View
import u1.G0_2

fun interface t_2 {
    fun f(view: View, insets: G0_2, relativePadding: u_2): G0_2
}

class u_2(var b: Int, var c: Int, var d: Int, var e: Int)
