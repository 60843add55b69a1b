/*
 * Packs many unrelated roles into one class. The Int kind, fixed by the constructor, decides what
 * the untyped slots first and second hold, and each method casts those slots to the types its kind
 * expects. A wrapper must therefore be used only through the methods that fit its kind, because
 * any other call fails in a cast. Roles include inset padding, Rx callback forwarding, a two-tier
 * bitmap cache, a cross-process file lock, installation-record persistence, JSON name quoting,
 * emoji spans, slot reuse and Lottie loading. Some kinds start with first as null and fill it
 * lazily on first use: the persisted file (kind 28) and the emoji spannable.
 */
package app.common

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Messenger
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.View

import androidx.collection.SimpleArrayMap
import androidx.compose.foundation.lazy.layout.f_2

import androidx.core.util.Pools
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat


import bitmaps.BitmapUtils

import builders.InstallationEntryBuilder



import coil.memory.MemoryCache.Key

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.ViewUtils
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus
import com.moengage.core.DataCenter

import config.InstanceConfig


import emoji.EmojiCallback
import emoji.EmojiRasterizer
import emoji.EmojiSpannable
import emoji.RasterizedEmojiSpan


import firebase.AppInstance




import installations.InstallationEntry

import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import layout.SlotIdSet
import layout.SlotReusePolicy

import logging.Logger

import media.MediaCallback

import memcache.BitmapLruCache
import memcache.CacheValue
import memcache.CachedBitmap
import memcache.StrongCache
import memcache.WeakCache

import okio.Buffer
import okio.ByteString

import okio.Options
import operators.ErrorHookObserver


import optout.OptOutDefaults

import org.json.JSONException
import org.json.JSONObject

import pending.TaskHolder


import relay.StateRelay

import rpc.RpcClient
import rpc.RpcContinuation
import rpc.RpcExecutor

import rx.CompletableListener
import rx.MaybeListener
import rx.SingleListener

import state.StateListener

import tasks.TaskCompleteListener
import tasks.TaskContinuation
import tasks.AnyTaskSource as TaskSource

import theme.ThemeColor

import util.ValuePair

import com.evnevik.driver.R

/*
* Holds two values, [first] and [second], whose meaning depends on [kind]. Some kinds:
* Kind 7 - slot reuse policy that keeps at most 7 slots per content type
* Kind 8 - strong bitmap memory cache
* Kind 9 - string resource lookup
* Kind 14 - background description
* Kind 21 - opt-out activity names
* Kind 24 - pair of values
* Kind 27 - cross-process lock (FileLock wrapper)
* Kind 28 - persisted installation file
* Kind 29 - quoted JSON names
* */

class TypedWrapper: OnApplyWindowInsetsListener, TaskCompleteListener, StateListener, TaskContinuation, SlotReusePolicy, StrongCache, EmojiCallback, SingleListener, CompletableListener, MaybeListener, TaskHolder {

    /**
     * Fixed at construction and never changed; the hashCode, equals, toString and Rx callback
     * methods branch on it.
     */
    val kind: Int
    /**
     * Untyped and mutable, so lazily built values such as the persisted File or the EmojiSpannable
     * can be stored here after construction.
     */
    var first: Any? = null
    var second: Any? = null

    /**
     * Stores both slots exactly as given, with no check that they match what the kind's methods
     * will cast them to.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Copies the stored padding field by field into a new RelativePadding before handing it on.
     * The listener may then change its copy while the saved padding in second keeps its first
     * values for the next inset pass.
     */
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val initialPadding = ViewUtils.RelativePadding(0, 0, 0, 0)
        val unit = second as ViewUtils.RelativePadding
        initialPadding.start = unit.start
        initialPadding.top = unit.top
        initialPadding.end = unit.end
        initialPadding.bottom = unit.bottom
        return (first as ViewUtils.OnApplyWindowInsetsListener).onApplyWindowInsets(v, windowInsets, initialPadding)
    }

    /**
     * Always records the value in the relay, but forwards it only when the relay is not paused. A
     * value that arrives while paused stays readable in latest, and a later value overwrites it.
     */
    override fun onState(value: Any) {
        val wrapper = second as StateRelay
        wrapper.latest = value
        if (!wrapper.paused)
            (first as StateListener).onState(value)
    }

    /**
     * Levels of 40 and up ask the cache to trim to -1, which lies below any non-negative size.
     * Levels 10 to 19 halve the current size, so 1000 trims to 500. Levels under 10 and from 20 to
     * 39 change nothing.
     */
    override fun trimMemory(level: Int) {
        if (level >= 40) {
            (second as BitmapLruCache).trimToSize(-1)
        } else if (level in 10..19) {
            val cache = second as BitmapLruCache
            val currentSize: Int
            // The size is read under the cache's lock so that it is not read halfway through a
            // store or an eviction. The trim itself runs after the lock is released.
            synchronized(cache.lock) {
                currentSize = cache.currentSize
            }
            cache.trimToSize(currentSize / 2)
        }
    }


    /**
     * Stores [first] as the second value and [second] as the first value.
     */
    constructor(kind: Int, first: Any?, second: Any?, type: Boolean) {
        // The slots are swapped on purpose: the first argument ends up in second and the second
        // argument in first. The Boolean argument only selects this overload.
        this.kind = kind
        this.second = first
        this.first = second

    }

    /**
     * Leaves both slots null, so only methods that never read the slots can be used on such a
     * wrapper.
     */
    constructor(kind: Int, first: Boolean) {
        this.kind = kind
    }


    companion object {

        /**
         * Opens or creates a lock file in the app's files directory and blocks in FileChannel.lock
         * until no other process holds it. On success it returns a kind 27 wrapper holding the
         * channel in first and the lock in second, which is the layout releaseProcessLock expects.
         */
        fun acquireProcessLock(context: Context): TypedWrapper? {
            var channel: FileChannel? = null
            var lock: FileLock? = null

            // The success path returns from inside the try block, so only a caught failure becomes
            // the value of error and reaches the logging and cleanup below.
            val error: Throwable = try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel

                lock = channel.lock()
                return TypedWrapper(27, channel, lock)
            } catch (e: IOException) {
                e
            } catch (e: Error) {
                e
            } catch (e: OverlappingFileLockException) {
                // FileChannel.lock throws this exception when this same JVM already holds an
                // overlapping lock on the file.
                e
            }
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error)

            // Releases whatever was acquired before the failure, since either the lock or the
            // channel may still be null. Errors raised while closing are ignored, and the caller
            // receives null.
            try {
                lock?.release()
            } catch (ignored: IOException) {
            }

            try {
                channel?.close()
            } catch (ignored: IOException) {
            }
            return null
        }


        /**
         * Writes each name as a quoted, escaped JSON string and builds an okio Options selector
         * from the encoded forms. The selector's indexes line up with the cloned names kept in
         * first.
         */
        fun quoteStrings(vararg strings: @JvmSuppressWildcards String): TypedWrapper {
            try {
                val quotedStrings = arrayOfNulls<ByteString>(strings.size)
                val bufferField = Buffer()
                for (i in strings.indices) {
                    val value = strings[i]
                    val REPLACEMENT_CHARS = com.airbnb.lottie.parser.moshi.a_2.x
                    var last = 0
                    val length = value.length
                    bufferField.writeByte('"'.code)
                    for (p in 0 until length) {
                        val c: Char = value[p]
                        val replacement: String?
                        replacement = if (c.code < 0x80) {
                            REPLACEMENT_CHARS[c.code] ?: continue
                        } else if (c == '\u2028') {
                            "\\u2028"
                        } else if (c == '\u2029') {
                            "\\u2029"
                        } else {
                            continue
                        }
                        // Flushes the run of plain characters that comes before this character,
                        // and then writes its replacement. For x, U+2028, y this writes x, then
                        // the six-character escape, then y.
                        if (last < p) {
                            bufferField.writeUtf8(value, last, p)
                        }
                        bufferField.writeUtf8(replacement)
                        last = p + 1
                    }
                    if (last < length) {
                        bufferField.writeUtf8(value, last, length)
                    }
                    bufferField.writeByte('"'.code);
                    // Drops the opening quote just written, so each stored ByteString holds the
                    // escaped name and its closing quote only. Reading the whole size next
                    // empties the buffer, so it can be reused for the next string.
                    bufferField.readByte()
                    // Because each iteration drains the buffer completely, one Buffer serves every
                    // name without the names bleeding into each other.
                    quotedStrings[i] = bufferField.readByteString(bufferField.size)
                }
                // Every index of the array is filled in the loop, so mapNotNull drops nothing and
                // only converts the type for Options.of.
                return TypedWrapper(29, strings.clone(), Options.of(*quotedStrings.mapNotNull {it}.toTypedArray()))
            } catch (e: IOException) {
                // Only Buffer-backed I/O happens here, so an IOException is treated as impossible
                // and rethrown as an AssertionError.
                throw AssertionError(e)
            }
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            // For kinds 15 and 16, replace swaps in the new disposable without disposing the old
            // one. For kind 20, setOnce accepts only the first disposable it is given. All other
            // kinds forward the disposable downstream.
            15 -> DisposableHelper.replace(first as AtomicReference<Disposable>, disposable)
            16 -> DisposableHelper.replace(first as AtomicReference<Disposable>, disposable)
            20 -> DisposableHelper.setOnce(second as AtomicReference<Disposable>, disposable)
            else -> (first as SingleListener).onSubscribe(disposable)
        }
    }

    /**
     * Kind 15 forwards to the listener in second, kind 20 to the Maybe listener in first, and all
     * other kinds to the Single listener in first.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            15 -> (second as SingleListener).onSuccess(value)
            20 -> (first as MaybeListener).onSuccess(value)
            else -> (first as SingleListener).onSuccess(value)
        }
    }

    /**
     * Kind 16 forwards completion to second. Every other kind casts first to a MaybeListener.
     */
    override fun onCompleted() {
        when (kind) {
            16 -> (second as CompletableListener).onCompleted()
            else -> (first as MaybeListener).onCompleted()
        }
    }

    override fun get(key: Key): CacheValue? {
        // Unwraps the strong entry into a CacheValue. A miss returns null and does not consult the
        // weak tier.
        return ((second as BitmapLruCache).lookup(key) as CachedBitmap?)?.let { CacheValue(it.bitmap, it.extras) }
    }

    /**
     * A bitmap that fits under the strong limit is stored there. A larger one has any strong entry
     * for the key removed and goes to the weak cache, so a 6 MB bitmap with a 4 MB limit ends up
     * only in the weak tier.
     */
    override fun set(key: Key, bitmap: Bitmap, extras: Map<String, *>) {
        val size = BitmapUtils.getAllocationSize(bitmap)
        val maxSize:Int
        synchronized((second as BitmapLruCache).lock){
            maxSize=(second as BitmapLruCache).sizeLimit
        }
        if (size <= maxSize) {
            (second as BitmapLruCache).store(key, CachedBitmap(bitmap, extras, size))
        } else {
            (second as BitmapLruCache).evict(key)
            (first as WeakCache).add(key, bitmap, extras, size)
        }

    }


    /**
     * Removes the task source held in first from the map reached through second, once the task
     * finishes, whatever its outcome.
     */
    override fun onComplete(task: Task<*>?) {
        ((second as G1_2).v as MutableMap<Any?, Any?>).remove(first as TaskSource?)

    }

    override fun hashCode(): Int {
        return when (kind) {
            // Combines the two slot hashes with xor, with null counted as 0. Hashes 5 and 3 give
            // 6, and the order of the slots does not change the result.
            24 -> ((first?.hashCode() ?: 0)) xor (second?.hashCode() ?: 0)
            else -> super.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // Kind 24 compares both slots with ==, while every other kind falls back to identity
            // equality.
            24 -> other is ValuePair && other.kind == 24 && first == other.first && second == other.second
            else -> super.equals(other)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Builds a JSON-like string by plain text interpolation, so content is inserted
            // without escaping.
            14 -> "{\"Background\":{\"color\":${first as ThemeColor?}, \"content\":\"${second as String?}\"}}"
            21 -> "(optOutActivities=${first as Set<*>?}, activityNames=${second as LinkedHashSet<*>?})"
            24 -> "Pair{$first $second}"
            else -> super.toString()
        }
    }

    /**
     * Looks up the string by name in the package stored at construction. getIdentifier returns 0
     * when no such resource exists, and in that case the method returns null rather than throwing.
     */
    fun getStringResourceByName(str: String): String? {
        val packageName: String = second as String
        val resId: Int =
            (first as Resources).getIdentifier(str, "string", packageName)
        return if (resId == 0) {
            null
        } else {
            (first as Resources).getString(resId)
        }
    }

    fun getPersistedFile(): File {
        // Uses double-checked locking: the unsynchronized first test skips the lock once the file
        // has been built, and the second test inside the lock stops two threads from both building
        // it.
        if (first == null) {
            synchronized(this) {
                if (first == null) {
                    val app = second as AppInstance
                    // Throws if the app instance has been deleted, before any path is derived from
                    // it.
                    app.checkNotDeleted()
                    val filesDir: File = app.applicationContext.filesDir
                    // The file name contains the app's persistence key, so each app instance reads
                    // and writes its own separate JSON file.
                    first = File(
                        filesDir,
                        "PersistedInstallation." + (second as AppInstance).getPersistenceKey() + ".json"
                    )
                }
            }
        }
        return first as File
    }

    /**
     * Reads the information about FIDs that are already persisted locally.
     */
    fun readPersistedInstallation(): InstallationEntry {
        // Reads the whole file in 16 KB chunks. A missing or unreadable file, or text that is not
        // valid JSON, yields an empty object, so every field below falls back to its default.
        val jsonObject = try {
            FileInputStream(getPersistedFile()).use { inputStream ->
                val buf = ByteArrayOutputStream()
                val data = ByteArray(16384)
                var nRead: Int
                while (inputStream.read(data, 0, data.size).also { nRead = it } >= 0) {
                    buf.write(data, 0, nRead);
                }
                JSONObject(String(buf.toByteArray()))
            }
        } catch (_: IOException) {
            JSONObject()
        } catch (_: JSONException) {
            JSONObject()
        }
        // With an empty object this gives a null fid, null tokens, zero timestamps and the ordinal
        // of ATTEMPT_MIGRATION.
        val fid = jsonObject.optString("Fid", null)
        val registrationStatus =
            jsonObject.optInt("Status", RegistrationStatus.ATTEMPT_MIGRATION.ordinal)
        val authToken = jsonObject.optString("AuthToken", null)
        val refreshToken = jsonObject.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = jsonObject.optLong("TokenCreationEpochInSecs", 0)
        val expiresInSecs = jsonObject.optLong("ExpiresInSecs", 0)
        val fisError = jsonObject.optString("FisError", null)
        val builder = InstallationEntryBuilder()
        // The builder is given defaults before the parsed values are applied, so every field has a
        // value before build is called.
        builder.tokenCreationEpochInSecs = 0L
        builder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION)
        builder.expiresInSecs = 0L
        builder.fid = fid
        // The stored Status number is used as an index into RegistrationStatus.values(), so it
        // must be a valid ordinal.
        builder.setRegistrationStatus(RegistrationStatus.values()[registrationStatus])
        builder.authToken = authToken
        builder.refreshToken = refreshToken
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs
        builder.expiresInSecs = expiresInSecs
        builder.fisError = fisError
        return builder.build()
    }
    /**
     * Writes the [InstallationEntry] in a file.
     */
    fun writePersistedInstallation(value: InstallationEntry){
        try {
            val entryJsonObject = JSONObject()
            entryJsonObject.put("Fid", value.fid)
            entryJsonObject.put("Status", value.registrationStatus.ordinal)
            entryJsonObject.put("AuthToken", value.authToken)
            entryJsonObject.put("RefreshToken", value.refreshToken)
            entryJsonObject.put("TokenCreationEpochInSecs", value.tokenCreationEpochInSecs)
            entryJsonObject.put("ExpiresInSecs", value.expiresInSecs)
            entryJsonObject.put("FisError", value.fisError)

            // The instance is checked for deletion here as well, because this path builds the temp
            // file location without calling getPersistedFile first.
            val app = second as AppInstance
            app.checkNotDeleted()
            // The temp file is created in the same directory as the target, and the fully written
            // file is then renamed over the target in one step. A reader therefore sees either the
            // old content or the new content, never a half-written file.
            val createTempFile =
                File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            val fos =
                FileOutputStream(createTempFile)
            fos.use { it.write(entryJsonObject.toString().toByteArray(StandardCharsets.UTF_8)) }
            // A failed rename is turned into an IOException, which the catch below swallows like
            // any other error. The caller gets no signal that the write failed.
            if (!createTempFile.renameTo(getPersistedFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (_: JSONException) {
        } catch (_: IOException) {
        }
    }

    /**
     * Returns the task fixed at construction. setTask always throws, so that task can never be
     * replaced.
     */
    override fun getTask(): Task<*> {
        return first as Task<*>
    }

    override fun onError(e: Throwable) {
        when (kind) {
            15 -> (second as SingleListener).onError(e)
            16 -> (second as CompletableListener).onError(e)
            20 -> (first as MaybeListener).onError(e)
            else -> {
                // Runs the error hook first. If the hook itself throws a non-fatal error,
                // downstream receives both errors together in a CompositeException instead of only
                // the original one.
                var fallbackError = e
                try {
                    ((second as ErrorHookObserver).onErrorHook as Consumer<Throwable>).accept(e)
                } catch (ex: Throwable) {
                    Exceptions.throwIfFatal(ex)
                    fallbackError = CompositeException(e, ex)
                }
                (first as SingleListener).onError(fallbackError)
            }
        }

    }

    /**
     * A rasterizer whose cacheFlags has bit value 4 set is skipped. Returning true continues the
     * emoji scan either way.
     */
    override fun handleEmoji(text: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        if ((rasterizer.cacheFlags and 4) > 0) {
            return true
        }
        // The spannable is created only for the first emoji that is handled. It reuses the text
        // when it is already a Spannable and copies it otherwise, and later spans go into the same
        // object.
        if (first == null) {
            first = EmojiSpannable(if (text is Spannable) text else SpannableString(text))
        }
        val baseSpan = RasterizedEmojiSpan(rasterizer)
        (first as EmojiSpannable).setSpan(baseSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Returns null when no emoji got a span, which tells the caller the text was not wrapped.
     */
    override fun getProcessedText(): Any? {
        return first as EmojiSpannable?
    }

    override fun getSlotsToRetain(slotIdSet: SlotIdSet) {
        (second as LinkedHashMap<Any?, Int?>).clear()

        // Keeps at most 7 slots for each content type.
        val iterator = slotIdSet.slotIds.iterator()
        // The counts are rebuilt on every call, and ids are visited in the set's iteration order,
        // so the earliest ids of a type are the ones kept. With nine ids of one type, the first
        // seven are counted and the last two are removed.
        while (iterator.hasNext()) {
            val value = iterator.next()
            val key = (first as f_2).b(value)
            val count = (second as LinkedHashMap<Any?, Int?>)[key] ?: 0
            if (count == 7) {
                iterator.remove()
                continue
            }
            (second as LinkedHashMap<Any?, Int?>)[key] = count + 1
        }
    }

    /**
     * Two slots are compatible exactly when the factory maps them to equal keys, which is the same
     * key used for counting above.
     */
    override fun areCompatible(a: Any?, b: Any?): Boolean {
        return (first as f_2).b(a) == (first as f_2).b(b)
    }

    override fun setTask(value: Task<*>) {
        throw IllegalStateException()
    }

    /**
     * When the task succeeded and its result Bundle contains the google.messenger key, the Bundle
     * in second is sent again through the RpcClient in first. Otherwise the original task is
     * returned unchanged, including on failure.
     */
    override fun then(task: Task<*>): Any? {
        if (task.isSuccessful() && (task.getResult() as Bundle?)?.containsKey("google.messenger") == true)
            return (first as RpcClient).send(second as Bundle).continueWithTask(RpcExecutor.DIRECT, RpcContinuation.FORWARD)
        return task
    }
    /**
     * Completes the task source in second with a null result.
     */
    override fun complete() {
        (second as TaskSource).setResult(null)

    }

    /**
     * Releases the lock before closing its channel, which is the reverse of the order in which
     * acquireProcessLock obtained them. An IOException is logged and not rethrown.
     */
    fun releaseProcessLock() {
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    @Throws(IOException::class)
    fun loadAnimation(context: Context, urls: String, stream: InputStream, contentTypeHeader: String?, cacheKey: String?): LottieResult<LottieComposition> {
        val contentType= contentTypeHeader ?: "application/json"
        // Only the URL part before the first ? is checked for the extension, so a.lottie?v=1
        // counts as a zip. An absent content type defaults to JSON and never matches a zip or gzip
        // type.
        val isZip = contentType.contains("application/zip") ||
                contentType.contains("application/x-zip") ||
                contentType.contains("application/x-zip-compressed") ||
                urls.split("\\?".toRegex())[0].endsWith(".lottie")

        val fileExtension: FileExtension
        val cacheFile: File?
        val result: LottieResult<LottieComposition>
        if (isZip) {
            Logger.reset()
            fileExtension= FileExtension.ZIP
            // When both a cache key and a handler are present, the stream is copied to a cache
            // file first and parsed from that file, with the URL used as the composition's cache
            // key. Otherwise the stream is parsed directly with no cache key.
            cacheFile = if (cacheKey!=null && (first as MultiPurposeHandler?)!=null) {
                (first as MultiPurposeHandler?)!!.writeToCache(
                    urls,
                    stream,
                    fileExtension
                )
            } else {
                null
            }
            result = if (cacheFile != null) {
                LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(cacheFile)), urls)
            } else {
                LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        } else if (
            contentType.contains("application/gzip") ||
            contentType.contains("application/x-gzip") ||
            urls.split("\\?".toRegex())[0].endsWith(".tgs")
        ) {
            Logger.reset()
            fileExtension= FileExtension.GZIP
            cacheFile = if (cacheKey!=null && (first as MultiPurposeHandler?)!=null) {
                (first as MultiPurposeHandler?)!!.writeToCache(
                    urls,
                    stream,
                    fileExtension
                )
            } else {
                null
            }
            result = if (cacheFile != null) {
                LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(cacheFile)), urls)
            } else {
                LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
            }
        } else {
            Logger.reset()
            fileExtension= FileExtension.JSON
            cacheFile = if (cacheKey!=null && (first as MultiPurposeHandler?)!=null) {
                (first as MultiPurposeHandler?)!!.writeToCache(
                    urls,
                    stream,
                    fileExtension
                )
            } else {
                null
            }
            result = if (cacheFile != null) {
                LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(cacheFile.absolutePath), urls)
            } else {
                LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
            }
        }

        // Only a successful parse promotes the cache file: its .temp name is renamed to the final
        // name. A failed rename is only logged as a warning, and the result is still returned.
        if (cacheKey!=null && result.value != null && (first as MultiPurposeHandler?)!=null) {
            val tempFile = File(
                (first as MultiPurposeHandler?)!!.getNetworkCacheDir(),
                MultiPurposeHandler.cacheFileName(urls, fileExtension, true)
            )
            val file = File(tempFile.absolutePath.replace(".temp", ""))
            val renamed = tempFile.renameTo(file)
            Logger.reset()
            if (!renamed) {
                Logger.warn("Unable to rename cache file " + tempFile.absolutePath + " to " + file.absolutePath + ".")
            }
        }
        return result
    }

    /**
     * The flag argument is not stored. The task goes in first, where getTask reads it, and the
     * messenger goes in second.
     */
    constructor(messenger: Messenger, task: Task<*>, flag: Int) {
        kind = 6
        second = messenger
        first = task
    }

    constructor(context: Context) {
        kind = 9
        // Throws early on a null context, before resources or the package name are read.
        Preconditions.checkNotNull(context)
        val resources = context.resources
        first = resources
        // Takes the package name from a known resource so that getStringResourceByName searches
        // the package that owns that resource.
        second = resources.getResourcePackageName(R.string.common_resource_owner)
    }

    /**
     * The callback parameter is not stored.
     */
    constructor(name: String, session: android.support.v4.media.session.a_2, callback: MediaCallback) {
        kind = 4
        second = name
        first = session
    }

    constructor(optOutActivities: Set<Class<*>>?) {
        kind = 21
        first = optOutActivities
        // The LinkedHashSet removes duplicate names and keeps insertion order: names from the
        // given classes come first, then the defaults.
        second = LinkedHashSet<String>()
        if (optOutActivities != null) {
            for (c in optOutActivities) {
                (second as LinkedHashSet<String>).add(c.name)
            }
        }
        (second as LinkedHashSet<String>).addAll(OptOutDefaults.activityNames as Collection<String>)
    }

    constructor(application: Application, dataCenter: DataCenter) {
        kind = 19
        first = application
        val config = InstanceConfig("")
        second = config
        config.dataCenter = dataCenter
    }

    constructor(maxSize: Int, weakCache: WeakCache) {
        // first is assigned before the LRU cache is built, and the cache receives this wrapper, so
        // the weak tier is already in place when the cache is created.
        kind = 8
        first = weakCache
        second = BitmapLruCache(maxSize, this)
    }

    constructor(app: AppInstance) {
        kind = 28
        // first stays null until getPersistedFile builds the file from this app instance.
        second = app
    }

    constructor(factory: f_2) {
        kind = 7
        first = factory
        second = LinkedHashMap<Any?, Int?>()
    }

    /**
     * Kind 12 gets two lists and kind 17 gets two maps. Every other kind gets a pool that holds up
     * to eight objects, plus a SimpleArrayMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                first = ArrayList<Any?>()
                second = ArrayList<Any?>()
            }
            17 -> {
                first = LinkedHashMap<Any?, Any?>()
                second = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                first = Pools.SimplePool<Any>(8)
                second = SimpleArrayMap<Any?, Any?>()
            }
        }
    }

}
