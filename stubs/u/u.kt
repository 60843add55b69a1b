// Stand-in for CardView's package-private RoundRectDrawable (a_2) and its shadow padding maths (b_2).
package u

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.ceil
import kotlin.math.cos

class a_2(val a: Float, color: Int) : Drawable() {
    var e = 0f
    var f = false
    var g = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val rect = RectF()

    /**
     * Unlike CardView's RoundRectDrawable, this stub does not refresh the rect when its bounds
     * change, so draw paints an empty rect until b runs.
     */
    fun b(bounds: Rect?) {
        val r = Rect(bounds ?: getBounds())
        if (f) r.inset(ceil(b_2.a(e, a, g)).toInt(), ceil(b_2.b(e, a, g)).toInt())
        rect.set(r)
    }

    override fun draw(canvas: Canvas) = canvas.drawRoundRect(rect, a, a, paint)

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Drawable API")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

object b_2 {
    private val COS_45 = cos(Math.toRadians(45.0))

    fun a(padding: Float, radius: Float, forCorners: Boolean) =
        if (forCorners) (padding + (1 - COS_45) * radius).toFloat() else padding

    fun b(padding: Float, radius: Float, forCorners: Boolean) =
        if (forCorners) (padding * 1.5f + (1 - COS_45) * radius).toFloat() else padding * 1.5f
}
