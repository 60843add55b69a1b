// Stand-in for emoji2 internals: EmojiCompat's load state, the process callback, rasterizer, span and spannable.
package emoji

import android.text.Spannable
import androidx.emoji2.text.EmojiCompat

class EmojiSupport(private val compat: EmojiCompat) {
    fun getLoadState() = compat.loadState

    fun registerInitCallback(callback: EmojiCompat.InitCallback) = compat.registerInitCallback(callback)

    companion object {
        fun get() = EmojiSupport(EmojiCompat.get())
    }
}

interface EmojiCallback {
    fun handleEmoji(text: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean
    fun getProcessedText(): Any?
}

class EmojiRasterizer(val cacheFlags: Int)

/**
 * Holds nothing and is no span here, whereas emoji2's emoji spans extend ReplacementSpan.
 */
class RasterizedEmojiSpan(rasterizer: EmojiRasterizer)

class EmojiSpannable(private val text: Spannable) : Spannable by text {
    override fun toString() = text.toString()
}
