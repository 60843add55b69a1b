/*
 * Exercises TypedWrapper, which takes a different role for each argument shape and leading number
 * it is built with: installation storage, a process lock, name quoting, a bitmap memory cache,
 * slot reuse, string lookup, Rx observers, emoji spans, insets, state relays, task callbacks and a
 * value pair. Each test builds the wrappers it needs and checks their effects either through fakes
 * that append to seen or through the objects passed in. JUnit creates a new instance for every
 * test method, so seen starts empty in each.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.*
import android.view.View
import androidx.compose.foundation.lazy.layout.f_2
import androidx.core.view.WindowInsetsCompat
import androidx.test.core.app.ApplicationProvider
import coil.memory.MemoryCache.Key
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.ViewUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus
import emoji.*
import firebase.AppInstance
import installations.InstallationEntry
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.exceptions.CompositeException
import layout.SlotIdSet
import memcache.WeakCache
import okio.Options
import operators.ErrorHookObserver
import optout.OptOutDefaults
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import relay.StateRelay
import rpc.RpcClient
import state.StateListener
import tasks.TaskSource
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class TypedWrapperTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val seen = mutableListOf<Any?>()

    @Test
    fun persistedInstallation() {
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build()
        val store = TypedWrapper(AppInstance(FirebaseApp.initializeApp(app, options, "h7")))
        val defaults = InstallationEntry(null, RegistrationStatus.ATTEMPT_MIGRATION, null, null, 0, 0, null)
        // With no file yet, reading gives the defaults: no ids or tokens, status ATTEMPT_MIGRATION
        // and zero times.
        assertEquals(defaults, store.readPersistedInstallation())
        val entry = InstallationEntry("fid", RegistrationStatus.REGISTERED, "auth", "refresh", 100, 3600, null)
        store.writePersistedInstallation(entry)
        assertEquals(entry, store.readPersistedInstallation())
        store.getPersistedFile().writeText("{bad")
        // Corrupt JSON in the file reads back as the defaults instead of throwing.
        assertEquals(defaults, store.readPersistedInstallation())
    }

    @Test
    fun processLockAndQuotedNames() {
        val lock = TypedWrapper.acquireProcessLock(app)!!
        // A second acquire in the same process returns null while the first lock is held; after
        // release it succeeds again.
        assertNull(TypedWrapper.acquireProcessLock(app))
        lock.releaseProcessLock()
        TypedWrapper.acquireProcessLock(app)!!.releaseProcessLock()
        val names = TypedWrapper.quoteStrings("a\"b", "t\tn\n", "c\u0001", "l\u2028").second as Options
        assertEquals(listOf("a\\\"b\"", "t\\tn\\n\"", "c\\u0001\"", "l\\u2028\""), names.map { it.utf8() })
    }

    @Test
    fun memoryCache() {
        val cache = TypedWrapper(250, object : WeakCache {
            override fun add(key: Key, bitmap: Bitmap, extras: Map<String, *>, size: Int) { seen += key.key }
        })
        // A 5x5 ARGB_8888 bitmap takes 100 bytes and the 10x10 one 400, against the limit of 250.
        fun set(key: String, side: Int) = cache.set(Key(key), Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888), mapOf("k" to key))
        set("a", 5)
        set("b", 5)
        // The get also makes "a" more recent than "b".
        assertEquals(mapOf("k" to "a"), cache.get(Key("a"))!!.extras)
        set("c", 5)
        set("d", 10)
        cache.trimMemory(20)
        // When "c" raised the total to 300, "b", now the least recent, went to the weak cache;
        // "d", at 400 alone, exceeds the limit and ends there too, while level 20 evicts nothing.
        assertEquals(listOf("b", "d"), seen)
        cache.trimMemory(15)
        // Level 15 drops the least recent remaining entry, "a", and keeps "c".
        assertEquals(listOf("b", "d", "a"), seen)
        cache.trimMemory(40)
        // Level 40 empties the cache, handing over "c" last.
        assertEquals(listOf("b", "d", "a", "c"), seen)
    }

    @Test
    fun slotReuseAndStringsByName() {
        // Slot ids are grouped by their first character.
        val policy = TypedWrapper(f_2 { (it as String).take(1) })
        val slots = SlotIdSet(((1..9).map { "a$it" } + "b1").toMutableList())
        policy.getSlotsToRetain(slots)
        // Of the nine "a" slots only the first seven are kept; "b1", under its own key, stays.
        assertEquals((1..7).map { "a$it" } + "b1", slots.slotIds.toList())
        assertFalse(policy.areCompatible("a1", "b1"))
        val strings = TypedWrapper(app as Context)
        // Lookup by resource name resolves to the same text as the R id; an unknown name gives
        // null.
        assertEquals(app.getString(com.evnevik.driver.R.string.close), strings.getStringResourceByName("close"))
        assertNull(strings.getStringResourceByName("no_such_string"))
    }

    @Test
    fun rxObservers() {
        val down = object : rx.MaybeListener {
            override fun onSubscribe(disposable: Disposable) { seen += "sub" }
            override fun onSuccess(value: Any?) { seen += value }
            override fun onCompleted() { seen += "done" }
            override fun onError(e: Throwable) { seen += e }
        }
        val ref = AtomicReference<Disposable>()
        val d = Disposables.empty()
        // The 15 wrapper stores the Disposable in ref instead of passing onSubscribe downstream,
        // which is why "sub" appears only once, from the last wrapper.
        TypedWrapper(15, ref, down).apply { onSubscribe(d); onSuccess(1) }
        TypedWrapper(16, ref, down).onCompleted()
        TypedWrapper(20, down, ref).apply { onSuccess(2); onCompleted() }
        assertSame(d, ref.get())
        val error = IllegalArgumentException()
        val hookError = IllegalStateException()
        // When the error hook itself throws, downstream gets one CompositeException holding the
        // original error first and the hook's second.
        TypedWrapper(0, down, ErrorHookObserver { throw hookError }).apply { onSubscribe(d); onError(error) }
        assertEquals(listOf(1, "done", 2, "done", "sub"), seen.take(5))
        assertEquals(listOf(error, hookError), (seen[5] as CompositeException).exceptions)
    }

    @Test
    fun emojiSpansInsetsAndRelay() {
        val processor = TypedWrapper(0, null, null)
        processor.handleEmoji("a:)", 1, 3, EmojiRasterizer(4))
        assertNull(processor.getProcessedText())
        // The first call, with a rasterizer built from 4, leaves no processed text; with 0 the
        // call returns true and the text carries a span starting at index 1.
        assertTrue(processor.handleEmoji("a:)", 1, 3, EmojiRasterizer(0)))
        val text = processor.getProcessedText() as EmojiSpannable
        assertEquals(1, text.getSpanStart(text.getSpans(0, 3, RasterizedEmojiSpan::class.java).single()))
        val initial = ViewUtils.RelativePadding(4, 4, 4, 4)
        val insets = TypedWrapper(0, ViewUtils.OnApplyWindowInsetsListener { _, i, p -> p.bottom += 10; seen += p.bottom; i }, initial)
        insets.onApplyWindowInsets(View(app), WindowInsetsCompat.CONSUMED)
        // The listener raised bottom from 4 to 14, yet initial still reads 4, so the wrapper hands
        // the listener a copy of the padding.
        assertEquals(4, initial.bottom)
        val relay = StateRelay()
        val states = TypedWrapper(0, object : StateListener {
            override fun onState(value: Any) { seen += value }
        }, relay)
        states.onState("a")
        relay.paused = true
        states.onState("b")
        // While the relay is paused, "b" is kept as relay.latest instead of reaching the listener,
        // so seen holds only 14 and "a".
        assertEquals(listOf<Any?>(14, "a", "b"), seen + relay.latest)
    }

    @Test
    fun taskCallbacks() {
        val source = TaskSource<Any?>()
        val pending = G1_2().apply { v[source] = "call" }
        TypedWrapper(0, source, pending).onComplete(null)
        // Completing the task removes its source from the pending map.
        assertTrue(pending.v.isEmpty())
        val reply = Bundle()
        val rpc = TypedWrapper(0, RpcClient { Tasks.forResult(reply) }, Bundle())
        // A reply carrying "google.messenger" makes then return the RPC client's task; without it
        // the input task comes back unchanged.
        assertSame(reply, (rpc.then(Tasks.forResult(Bundle().apply { putString("google.messenger", "m") })) as Task<*>).result)
        val plain = Tasks.forResult(Bundle())
        assertSame(plain, rpc.then(plain))
        val holder = TypedWrapper(Messenger(Handler(Looper.getMainLooper())), plain, 0)
        assertSame(plain, holder.getTask())
        // Once the holder has a task, setting another throws.
        assertThrows(IllegalStateException::class.java) { holder.setTask(plain) }
        TypedWrapper(0, plain, source).complete()
        // complete finishes the source's task from the already successful plain task.
        assertTrue(source.task.isSuccessful)
    }

    @Test
    fun pairEqualityAndDescriptions() {
        val pair = TypedWrapper(24, "a", 1)
        assertEquals(pair, pair)
        assertEquals(TypedWrapper(24, "a", 1), pair)
        assertEquals(TypedWrapper(24, "a", 1).hashCode(), pair.hashCode())
        assertNotEquals(TypedWrapper(24, "a", 2), pair)
        // Equality also compares the leading number, so two pairs holding only nulls differ when
        // it is 24 in one and 25 in the other.
        assertNotEquals(TypedWrapper(24, null, null), TypedWrapper(25, null, null))
        assertEquals("Pair{a 1}", pair.toString())
        // toString depends on the leading number: 24 prints as Pair{first second} and 14 as a
        // JSON-like Background object.
        assertEquals("{\"Background\":{\"color\":null, \"content\":\"x\"}}", TypedWrapper(14, null, "x").toString())
        // The description lists the given classes, then the activity names with the given class's
        // name first, followed by the defaults.
        assertEquals("(optOutActivities=[class android.app.Activity], activityNames=[android.app.Activity, " +
            OptOutDefaults.activityNames.joinToString() + "])", TypedWrapper(setOf(Activity::class.java)).toString())
    }
}
