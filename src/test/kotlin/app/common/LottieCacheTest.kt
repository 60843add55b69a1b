/*
 * Checks how MultiPurposeHandler names and stores downloaded animations in the app's network cache
 * directory, and when TypedWrapper's loadAnimation keeps a download. Both tests share one handler:
 * cacheNames only derives names, while the load test writes real files through it and reads them
 * back with getCachedFile. A download is found only under its final name, which the load path
 * gives it once the bytes parse and a cache key was passed.
 */
package app.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.airbnb.lottie.network.FileExtension
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import support.ContextHolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.*

@RunWith(AndroidJUnit4::class)
class LottieCacheTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val cache = MultiPurposeHandler(ContextHolder(app), 0)
    // A minimal animation document with no layers, enough for the parser to succeed.
    private val json = """{"v":"5.5.2","fr":30,"ip":0,"op":60,"w":10,"h":10,"layers":[]}""".toByteArray()

    @Test
    fun cacheNames() {
        // Every character that is not a letter or digit is stripped from the key, so "a-b/c.json"
        // becomes "abcjson" and "a b" becomes "ab"; the prefix and extension are then added, with
        // ".temp" before the extension for a temporary file.
        assertEquals("lottie_cache_abcjson.json", MultiPurposeHandler.cacheFileName("a-b/c.json", FileExtension.JSON, false))
        assertEquals("lottie_cache_ab.temp.zip", MultiPurposeHandler.cacheFileName("a b", FileExtension.ZIP, true))
        // A 300-character key still gives a 50-character name: 13 for "lottie_cache_", 32 for the
        // key part and 5 for ".json".
        assertEquals(13 + 32 + 5, MultiPurposeHandler.cacheFileName("k".repeat(300), FileExtension.JSON, false).length)
        assertEquals(File(app.cacheDir, "lottie_network_cache"), cache.getNetworkCacheDir())
    }

    @Test
    fun loadAnimationCachesUnderTheFinalNameOnlyAfterAGoodParse() {
        cache.writeToCache("https://x/a.json", json.inputStream(), FileExtension.JSON)
        // writeToCache by itself leaves nothing that getCachedFile finds under the final name.
        assertNull(cache.getCachedFile("https://x/a.json"))
        // The loader works over the same handler, so its files land where getCachedFile looks.
        val loader = TypedWrapper(0, cache, null)
        fun load(url: String, bytes: ByteArray, type: String?, key: String?) = loader.loadAnimation(app, url, bytes.inputStream(), type, key).value
        assertNotNull(load("https://x/b.json", json, null, "b"))
        assertEquals("lottie_cache_httpsxbjson.json", cache.getCachedFile("https://x/b.json")!!.name)
        // Bytes that fail to parse give a null result, and no file is kept for the URL.
        assertNull(load("https://x/c.json", "bad".toByteArray(), "application/json", "c"))
        assertNull(cache.getCachedFile("https://x/c.json"))
        // Without a cache key the animation still loads but nothing is cached.
        assertNotNull(load("https://x/f.json", json, null, null))
        assertNull(cache.getCachedFile("https://x/f.json"))
        val zip = ByteArrayOutputStream().also { ZipOutputStream(it).use { z -> z.putNextEntry(ZipEntry("a.json")); z.write(json) } }
        assertNotNull(load("https://x/d", zip.toByteArray(), "application/zip", "d"))
        // The extension follows the zip content type, not the URL, which has none.
        assertEquals("lottie_cache_httpsxd.zip", cache.getCachedFile("https://x/d")!!.name)
        val gzip = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write(json) } }
        // With no content type, the ".tgs" URL is still read as gzip and stored as ".gz"; the
        // query's "?" and "=" are stripped, leaving "v1" in the name.
        assertNotNull(load("https://x/e.tgs?v=1", gzip.toByteArray(), null, "e"))
        assertEquals("lottie_cache_httpsxetgsv1.gz", cache.getCachedFile("https://x/e.tgs?v=1")!!.name)
    }
}
