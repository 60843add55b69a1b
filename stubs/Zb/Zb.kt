// Stand-in names for Retrofit's Callback, Call, Response, and CardView's delegate (n_2) under shrunk names.
package Zb

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

typealias g_2 = retrofit2.Callback<Any?>
typealias d_2 = retrofit2.Call<Any?>
typealias M = retrofit2.Response<Any?>

class n_2(val u: Drawable, val v: View) {
    val shadowPadding = Rect()

    fun B(left: Int, top: Int, right: Int, bottom: Int) = shadowPadding.set(left, top, right, bottom)
}
