/*
 * Robolectric tests of MultiPurposeHandler, built from a target object and an int and then driven
 * through the callback method that fits that target. Each test wraps one kind of target, such as a
 * continuation, a future, a location client request, a view prefetcher, emoji loading, small
 * listeners or a task source, fires the callback and checks what the target received, often
 * through the calls list.
 */
package app.common

import android.app.Activity
import android.graphics.Typeface
import android.os.*
import android.view.View
import android.widget.FrameLayout
import androidx.datastore.core.CorruptionException
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.paging.m_2
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Tasks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import connect.ConnectionDelegate
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import inappdisplay.DisplayListener
import inappdisplay.InAppDisplay
import inapphelper.InAppHelper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import location.LocationClient
import location.LocationServiceProxy
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import prefetch.*
import refresh.RefreshTrigger
import retrofit2.*
import retrofit2.http.GET
import tasks.TaskSource
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    /**
     * A one-method Retrofit interface whose only use is to supply a Call object to pass to
     * onResponse.
     */
    interface Api {
        @GET("x")
        fun get(): retrofit2.Call<okhttp3.ResponseBody>
    }

    /**
     * Cast to Call<Any?> so the same call matches responses of any body type.
     */
    @Suppress("UNCHECKED_CAST")
    private val call = Retrofit.Builder().baseUrl("http://localhost/").build().create(Api::class.java).get() as Call<Any?>
    /**
     * Records what callbacks received, in order; JUnit creates a new instance for each test, so no
     * test sees another's entries.
     */
    private val calls = mutableListOf<Any?>()

    /**
     * Suspends until the handler resumes the continuation: a successful response returns its body,
     * an error response throws.
     */
    private suspend fun respond(response: Response<Any?>) =
        suspendCancellableCoroutine<Any?> { MultiPurposeHandler(it, 0).onResponse(call, response) }

    @Test
    fun retrofitCallback() = runBlocking {
        // Error responses arrive as HttpException carrying the status code, e.g. 404.
        assertEquals("body", respond(Response.success<Any?>("body")))
        val error = runCatching { respond(Response.error<Any?>(404, "".toResponseBody())) }.exceptionOrNull()
        assertEquals(404, (error as HttpException).code())
        val future = CompletableFuture<Any?>()
        val ok = Response.success<Any?>("x")
        // With a CompletableFuture and 21 the future receives the whole Response rather than its
        // body, hence assertSame on ok.
        MultiPurposeHandler(future, 21).onResponse(call, ok)
        assertSame(ok, future.get())
    }

    @Test
    fun locationSettingsParcel() {
        // A location settings request holding one location request with a 1000 ms interval.
        val request = LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.Builder(1000).build()).build()
        // A fake remote binder: it checks the interface descriptor, then records the transaction
        // code, an int read before the request, whether the request unparcels, whether the
        // callback binder is a SettingsResultCallback, and a trailing string.
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService")
                calls.add(listOf(code, data.readInt(), LocationSettingsRequest.CREATOR.createFromParcel(data) != null,
                    data.readStrongBinder() is location.SettingsResultCallback, data.readString()))
                // Writing no exception lets the proxy on the calling side read a normal reply.
                reply?.writeNoException()
                return true
            }
        }
        val client = LocationClient(LocationServiceProxy(remote))
        MultiPurposeHandler(request, 0).accept(client, TaskSource<Any?>())
        // Exactly one transaction is expected, with the request and callback present and a null
        // trailing string.
        assertEquals(listOf(listOf(63, 1, true, true, null)), calls)
        // A null request makes accept throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MultiPurposeHandler(null, 0).accept(client, TaskSource<Any?>()) }
    }

    @Test
    fun prefetchPostsOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The executor appends each task's index to calls when it runs.
        val executor = ViewPrefetchExecutor(View(activity).also { activity.setContentView(it) }) { calls += it.index }
        // Two tasks are scheduled; they run only once the main looper is idled, in scheduling
        // order, so the list is 3 then 4.
        MultiPurposeHandler(executor, 0).apply { scheduleTask(3, 7L); scheduleTask(4, 7L) }
        assertTrue(executor.isScheduled)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3, 4), calls)
        // With no executor, scheduleTask returns the shared empty token.
        assertSame(EmptyPrefetchToken.instance, MultiPurposeHandler(null, 0).scheduleTask(1, 0L))
    }

    @Test
    fun emojiLoadState() {
        var loaded: EmojiCompat.MetadataRepoLoaderCallback? = null
        // Installs a config whose loader only captures its callback, so the test decides when
        // loading finishes.
        EmojiCompat.reset(object : EmojiCompat.Config({ loaded = it }) {})
        // While emoji metadata is still loading, the state reads false.
        val pending = MultiPurposeHandler(null, 0).createForegroundState()
        assertFalse(pending.value)
        // Finishing the load and idling the main looper flips the state to true, so the change
        // arrives through the main thread.
        loaded!!.onLoaded(MetadataRepo.create(Typeface.DEFAULT))
        ShadowLooper.idleMainLooper()
        assertTrue(pending.value)
        // Once loading is done, a new handler returns a fixed state rather than one that waits for
        // loading.
        assertTrue(MultiPurposeHandler(null, 0).createForegroundState() is emojistate.FixedBooleanState)
    }

    @Test
    fun smallCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The display holds a message, callbacks that record the dismiss type, and a view placed
        // inside a FrameLayout.
        val display = InAppDisplay().apply {
            inAppMessage = "banner"
            callbacks = object : FirebaseInAppMessagingDisplayCallbacks {
                override fun messageDismissed(type: InAppMessagingDismissType) { calls += type }
            }
            view = View(activity).also { activity.setContentView(FrameLayout(activity).apply { addView(it) }) }
        }
        // onFinish runs twice, yet only one AUTO dismissal is recorded and the view is cleared.
        MultiPurposeHandler(DisplayListener(display, activity), 0).apply { onFinish(); onFinish() }
        assertNull(display.view)
        // Only trigger code 2 forwards its events string; code 1 adds nothing.
        MultiPurposeHandler(events.EventEmitter { calls += it }, 0).apply {
            onMessageTriggered(2, Bundle().apply { putString("events", "open") })
            onMessageTriggered(1, Bundle().apply { putString("events", "ignored") })
        }
        // Connection callbacks pass through to the delegate, the suspend cause included.
        MultiPurposeHandler(object : ConnectionDelegate {
            override fun onConnectionSuspended(cause: Int) { calls += "suspended $cause" }
            override fun onConnected() { calls += "connected" }
        }, 0).apply { onConnected(); onConnectionSuspended(2) }
        // A handler wraps m_2, which wraps a handler around RefreshTrigger; of the three count
        // changes, two produce a refresh, per the expected list.
        MultiPurposeHandler(m_2(MultiPurposeHandler(RefreshTrigger { calls += "refresh" }, 0)), 0)
            .apply { onFirstCountChanged(0); onSecondCountChanged(2); onThirdCountChanged(1) }
        assertEquals(listOf(InAppMessagingDismissType.AUTO, "open", "connected", "suspended 2", "refresh", "refresh"), calls)
        // The single-lambda constructor yields a corruption handler that returns the lambda's
        // result for the exception.
        assertEquals("new:bad", MultiPurposeHandler { e: CorruptionException -> "new:" + e.message }.handleCorruption(CorruptionException("bad", null)))
        val helper = InAppHelper(1)
        // With 13 as the int, toString shows the helper's text under the field name
        // storageEncryptionConfig.
        assertEquals("(storageEncryptionConfig=$helper)", MultiPurposeHandler(helper, 13).toString())
    }

    @Test
    fun failedTaskFailsItsSource() {
        val source = TaskSource<Any?>()
        // A successful task leaves the source incomplete.
        MultiPurposeHandler(source, 0).onComplete(Tasks.forResult("ok"))
        assertFalse(source.task.isComplete)
        val failure = RuntimeException("lost")
        // A failed task fails the source with the very same exception.
        MultiPurposeHandler(source, 0).onComplete(Tasks.forException<Any>(failure))
        assertSame(failure, source.task.exception)
    }
}
