// Stand-in for Coil's allocationByteCountCompat.
package bitmaps

import android.graphics.Bitmap

object BitmapUtils {
    fun getAllocationSize(bitmap: Bitmap) = bitmap.allocationByteCount
}
