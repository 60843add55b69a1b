// Stand-in for CardView's package-private CardViewDelegate (n_2) under a shrunk name.
package Zb

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

class n_2(val u: Drawable, val v: View) {
    val shadowPadding = Rect()

    fun B(left: Int, top: Int, right: Int, bottom: Int) = shadowPadding.set(left, top, right, bottom)
}
