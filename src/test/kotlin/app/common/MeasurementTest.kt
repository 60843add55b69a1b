/*
 * Drives session start-up of a Measurement instance through MultiPurposeHandler and checks what it
 * logs and persists in SessionPrefs. A fake EventLogger turns every user property and event into a
 * string in events, and the refresh callback counts its calls in refreshed. Each test then
 * compares those records with the stored session fields. The last test covers the app id check for
 * refreshing a session and the path by which intercepted events reach the logger.
 */
package app.common

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.measurement.internal.b_2
import measurement.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    private val events = mutableListOf<String>()
    private var refreshed = 0
    private val logger = object : EventLogger {
        override fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String) { events += "$name=$value" }
        override fun logEvent(timestamp: Long, params: Bundle, origin: String, name: String) {
            // A String plus a List appends the list's text, so "auto/_s" and [":_sid=12345"] give
            // "auto/_s[:_sid=12345]".
            events += "$origin/$name" + params.keySet().map { ":$it=${params.get(it)}" }
        }
    }
    private val prefs = SessionPrefs(ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("fa", 0), 1_800_000)

    private fun scion(enabled: Boolean = true, appId: String = "app") =
        Measurement(appId, MeasurementLog(3), MeasurementConfig(setOf(MeasurementFlags.sessionFlag)), enabled, { refreshed++ }, logger)

    /**
     * Each call wraps a new SessionComponent over the shared prefs, so a later call sees what an
     * earlier one stored.
     */
    private fun start(scion: Measurement, ts: Long) =
        MultiPurposeHandler(SessionComponent(scion, prefs, Thread.currentThread()), 0).startSessionIfNeeded(ts, false)

    @Test
    fun expiredSessionStarts() {
        prefs.foregroundReason.set("push")
        start(scion(), 12_345_678)
        // The session id is the timestamp in whole seconds, 12_345_678 / 1000 = 12345; it is set
        // as a user property before the _s event, and _ssr carries the stored foreground reason.
        assertEquals(listOf("_sid=12345", "auto/_s[:_sid=12345]", "auto/_ssr[:_ffr=push]"), events)
        assertEquals(listOf(12345L, 12_345_678L, false, 1), listOf(prefs.sessionId.get(), prefs.lastSessionTimestamp.get(),
            prefs.sessionStartPending.get(), refreshed))
    }

    @Test
    fun disabledMeasurementLeavesTheStartPending() {
        start(scion(enabled = false), 5_000_000)
        // With measurement disabled nothing is logged and the start stays pending in the prefs.
        assertTrue(prefs.sessionStartPending.get())
        assertEquals(listOf<String>(), events)
        start(scion(), 5_000_001)
        // The pending start is taken up by the next enabled call, with id 5_000_001 / 1000 = 5000.
        assertEquals(5000L, prefs.sessionId.get())
    }

    @Test
    fun appIdCheckAndEventInterception() {
        // An empty app id makes shouldRefreshSession return true; a non-empty one makes it false.
        assertTrue(MultiPurposeHandler(scion(appId = ""), 0).shouldRefreshSession())
        assertFalse(MultiPurposeHandler(scion(), 0).shouldRefreshSession())
        val interceptor = MultiPurposeHandler(b_2(scion(), MeasurementWorker { it.run() }), 0)
        interceptor.onEvent("app", "buy", Bundle().apply { putString("item", "x") })
        interceptor.onEvent("", "dropped", null)
        // The event with an empty origin is dropped, so only the "app" event reaches the logger.
        assertEquals(listOf("app/buy[:item=x]"), events)
    }
}
