package app.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.airbnb.lottie.network.FileExtension
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import support.ContextHolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(AndroidJUnit4::class)
class LottieCacheTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val cache = MultiPurposeHandler(ContextHolder(app), 0)
    private val json = """{"v":"5.5.2","fr":30,"ip":0,"op":60,"w":10,"h":10,"layers":[]}"""

    @Test
    fun cacheNameDropsNonWordCharsHashesLongKeysAndMarksTempFiles() {
        assertEquals("lottie_cache_abcjson.json", MultiPurposeHandler.cacheFileName("a-b/c.json", FileExtension.JSON, false))
        assertEquals("lottie_cache_ab.temp.zip", MultiPurposeHandler.cacheFileName("a b", FileExtension.ZIP, true))
        val long = MultiPurposeHandler.cacheFileName("k".repeat(300), FileExtension.JSON, false)
        assertEquals("lottie_cache_".length + 32 + ".json".length, long.length)
        assertEquals(File(app.cacheDir, "lottie_network_cache"), cache.getNetworkCacheDir())
    }

    @Test
    fun writtenTempFileIsNotFoundUntilTheParseRenamesIt() {
        cache.writeToCache("https://x/a.json", json.byteInputStream(), FileExtension.JSON)
        assertNull(cache.getCachedFile("https://x/a.json"))
        val loader = TypedWrapper(0, cache, null)
        val result = loader.loadAnimation(app, "https://x/b.json", json.byteInputStream(), null, "b")
        assertNotNull(result.value)
        assertEquals(File(cache.getNetworkCacheDir(), "lottie_cache_httpsxbjson.json"), cache.getCachedFile("https://x/b.json"))
        val bad = loader.loadAnimation(app, "https://x/c.json", "not json".byteInputStream(), "application/json", "c")
        assertNull(bad.value)
        assertNull(cache.getCachedFile("https://x/c.json"))
    }

    @Test
    fun zipAndGzipStreamsAreChosenByContentTypeOrUrl() {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("anim.json")); it.write(json.toByteArray()) }
        }.toByteArray()
        val gzip = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(json.toByteArray()) } }.toByteArray()
        val loader = TypedWrapper(0, cache, null)
        assertNotNull(loader.loadAnimation(app, "https://x/d", zip.inputStream(), "application/zip", "d").value)
        assertEquals("lottie_cache_httpsxd.zip", cache.getCachedFile("https://x/d")!!.name)
        assertNotNull(loader.loadAnimation(app, "https://x/e.tgs?v=1", gzip.inputStream(), null, "e").value)
        assertEquals("lottie_cache_httpsxetgsv1.gz", cache.getCachedFile("https://x/e.tgs?v=1")!!.name)
        assertNotNull(TypedWrapper(0, null, null).loadAnimation(app, "https://x/f.lottie", zip.inputStream(), null, "f").value)
        assertFalse(File(cache.getNetworkCacheDir(), "lottie_cache_httpsxflottie.zip").exists())
    }
}
