// Stand-in for Compose's LazyLayoutItemContentFactory under a shrunk name: content type of a key (b).
package androidx.compose.foundation.lazy.layout

class f_2(private val contentType: (Any?) -> Any?) {
    fun b(key: Any?) = contentType(key)
}
