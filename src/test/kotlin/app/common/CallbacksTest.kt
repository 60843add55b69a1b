package app.common

import android.app.Activity
import android.graphics.Typeface
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import androidx.datastore.core.CorruptionException
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.paging.m_2
import binder.BaseProxy
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Tasks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import connect.ConnectionDelegate
import displaycallbacks.MessageCallbacks
import http.HttpResult
import inappdisplay.DisplayListener
import inappdisplay.InAppDisplay
import inapphelper.InAppHelper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import location.LocationClient
import location.LocationServiceProxy
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import prefetch.EmptyPrefetchToken
import prefetch.ScheduledPrefetch
import prefetch.ViewPrefetchExecutor
import refresh.RefreshTrigger
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import tasks.TaskSource
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    interface Api {
        @GET("x")
        fun get(): retrofit2.Call<Any?>
    }

    private val call = Retrofit.Builder().baseUrl("http://localhost/").build().create(Api::class.java).get()
    private val calls = mutableListOf<Any?>()

    private suspend fun respond(response: Response<*>) = suspendCancellableCoroutine<Any?> {
        MultiPurposeHandler(it, 0).onResponse(call, HttpResult(response))
    }

    @Test
    fun retrofitCallbackResumesTheCallOrCompletesTheFuture() = runBlocking {
        assertEquals("body", respond(Response.success("body")))
        val error = assertThrows(HttpException::class.java) { runBlocking { respond(Response.error<Any>(404, "".toResponseBody())) } }
        assertEquals(404, error.code())
        val failure = IllegalStateException("offline")
        val thrown = runCatching { suspendCancellableCoroutine<Any?> { MultiPurposeHandler(it, 0).onFailure(call, failure) } }
        assertEquals("offline", thrown.exceptionOrNull()!!.message)
        val future = CompletableFuture<Any?>()
        val ok = Response.success("x")
        MultiPurposeHandler(future, 21).onResponse(call, HttpResult(ok))
        assertSame(ok, future.get())
    }

    @Test
    fun locationSettingsParcelGoesToTheBinderInOrderUnderCode63() {
        val request = LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.Builder(1000).build()).build()
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService")
                calls += listOf(code, data.readInt(), LocationSettingsRequest.CREATOR.createFromParcel(data) != null,
                    data.readStrongBinder() is location.SettingsResultCallback, data.readString())
                reply?.writeNoException()
                return true
            }
        }
        MultiPurposeHandler(request, 0).execute(LocationClient(LocationServiceProxy(remote)), TaskSource<Any?>())
        assertEquals(listOf(listOf(63, 1, true, true, null)), calls)
        assertThrows(IllegalArgumentException::class.java) { MultiPurposeHandler(null, 0).execute(null, TaskSource<Any?>()) }
    }

    @Test
    fun prefetchPostsItsExecutorOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val executor = ViewPrefetchExecutor(View(activity).also { activity.setContentView(it) }) { calls += it.index }
        val handler = MultiPurposeHandler(executor, 0)
        val first = handler.scheduleTask(3, 7L) as ScheduledPrefetch
        handler.scheduleTask(4, 7L)
        assertEquals(2, executor.requests.size)
        assertTrue(executor.isScheduled)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3, 4), calls)
        assertFalse(executor.isScheduled)
        assertEquals(7L, first.constraints)
        assertSame(EmptyPrefetchToken.instance, MultiPurposeHandler(null, 0).scheduleTask(1, 0L))
    }

    @Test
    fun emojiStateIsFixedOnceLoadedElseFlipsWhenLoadingEnds() {
        var loaded: EmojiCompat.MetadataRepoLoaderCallback? = null
        EmojiCompat.reset(object : EmojiCompat.Config({ loaded = it }) {})
        val pending = MultiPurposeHandler(null, 0).createForegroundState()
        assertFalse(pending.value)
        loaded!!.onLoaded(MetadataRepo.create(Typeface.DEFAULT))
        ShadowLooper.idleMainLooper()
        assertTrue(pending.value)
        assertTrue(MultiPurposeHandler(null, 0).createForegroundState() is emojistate.FixedBooleanState)
    }

    @Test
    fun smallCallbacksForwardTheirSignals() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val display = InAppDisplay().apply {
            inAppMessage = "banner"
            callbacks = object : MessageCallbacks {
                override fun messageDismissed(type: InAppMessagingDismissType) {
                    calls += type
                }
            }
            view = View(activity).also { activity.setContentView(FrameLayout(activity).apply { addView(it) }) }
        }
        val timer = MultiPurposeHandler(DisplayListener(display, activity), 0)
        timer.onFinish()
        timer.onFinish()
        assertNull(display.view)
        MultiPurposeHandler(events.EventEmitter { calls += it }, 0).apply {
            onMessageTriggered(2, Bundle().apply { putString("events", "open") })
            onMessageTriggered(1, Bundle().apply { putString("events", "ignored") })
        }
        MultiPurposeHandler(object : ConnectionDelegate {
            override fun onConnectionSuspended(cause: Int) {
                calls += "suspended $cause"
            }

            override fun onConnected() {
                calls += "connected"
            }
        }, 0).apply { onConnected(); onConnectionSuspended(2) }
        val paging = MultiPurposeHandler(m_2(MultiPurposeHandler(RefreshTrigger { calls += "refresh" }, 0)), 0)
        paging.onFirstCountChanged(0)
        paging.onSecondCountChanged(2)
        paging.onThirdCountChanged(1)
        assertEquals(listOf(InAppMessagingDismissType.AUTO, "open", "connected", "suspended 2", "refresh", "refresh"), calls)
        val corrupt = CorruptionException("bad file", null)
        assertEquals("fresh:bad file", MultiPurposeHandler { e: CorruptionException -> "fresh:" + e.message }.handleCorruption(corrupt))
        val helper = InAppHelper(1)
        assertEquals("(storageEncryptionConfig=$helper)", MultiPurposeHandler(helper, 13).toString())
    }

    @Test
    fun failedTaskFailsItsSourceAndSuccessLeavesItOpen() {
        val source = TaskSource<Any?>()
        MultiPurposeHandler(source, 0).onComplete(Tasks.forResult("ok"))
        assertFalse(source.task.isComplete)
        val failure = RuntimeException("lost")
        MultiPurposeHandler(source, 0).onComplete(Tasks.forException<Any>(failure))
        assertSame(failure, source.task.exception)
    }
}
