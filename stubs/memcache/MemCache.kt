// Stand-in for Coil 2's internal strong/weak memory caches: an LRU by byte size that hands evictions to the weak cache.
package memcache

import android.graphics.Bitmap
import app.common.TypedWrapper
import coil.memory.MemoryCache.Key

class CacheValue(val bitmap: Bitmap, val extras: Map<String, *>)

class CachedBitmap(val bitmap: Bitmap, val extras: Map<String, *>, val size: Int)

interface StrongCache {
    fun trimMemory(level: Int)
    fun get(key: Key): CacheValue?
    fun set(key: Key, bitmap: Bitmap, extras: Map<String, *>)
}

interface WeakCache {
    fun add(key: Key, bitmap: Bitmap, extras: Map<String, *>, size: Int)
}

class BitmapLruCache(val sizeLimit: Int, private val owner: TypedWrapper) {
    val lock = Any()
    var currentSize = 0
        private set
    private val entries = LinkedHashMap<Key, CachedBitmap>(0, 0.75f, true)

    fun lookup(key: Key): Any? = synchronized(lock) { entries[key] }

    fun store(key: Key, value: CachedBitmap) = synchronized(lock) {
        evict(key)
        entries[key] = value
        currentSize += value.size
        trimToSize(sizeLimit)
    }

    /**
     * Unlike Coil's strong cache, which hands a removed or replaced entry on to the weak cache,
     * evict here just drops it, so store's replacements never reach WeakCache.
     */
    fun evict(key: Key) = synchronized(lock) { entries.remove(key)?.let { currentSize -= it.size } }

    fun trimToSize(maxSize: Int) = synchronized(lock) {
        val it = entries.entries.iterator()
        while (currentSize > maxSize && it.hasNext()) {
            val (key, value) = it.next()
            it.remove()
            currentSize -= value.size
            (owner.first as WeakCache).add(key, value.bitmap, value.extras, value.size)
        }
    }
}
