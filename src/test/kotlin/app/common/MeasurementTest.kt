package app.common

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.measurement.internal.b_2
import measurement.EventLogger
import measurement.Measurement
import measurement.MeasurementConfig
import measurement.MeasurementFlags
import measurement.MeasurementLog
import measurement.MeasurementWorker
import measurement.SessionComponent
import measurement.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    private val events = mutableListOf<String>()
    private var refreshed = 0
    private val logger = object : EventLogger {
        override fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String) {
            events += "$name=$value@$timestamp"
        }

        override fun logEvent(timestamp: Long, params: Bundle, origin: String, name: String) {
            events += "$origin/$name" + params.keySet().sorted().map { ":$it=${params.get(it)}" }.joinToString("")
        }
    }
    private val prefs = SessionPrefs(
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("fa", Context.MODE_PRIVATE), 1_800_000
    )

    private fun scion(enabled: Boolean = true, appId: String? = "app") =
        Measurement(appId, MeasurementLog(3), MeasurementConfig(setOf(MeasurementFlags.sessionFlag)), enabled, { refreshed++ }, logger)

    private fun session(scion: Measurement) = MultiPurposeHandler(SessionComponent(scion, prefs, Thread.currentThread()), 0)

    @Test
    fun expiredSessionStartsWithIdEventsAndClearedFlag() {
        prefs.foregroundReason.set("notification")
        session(scion()).startSessionIfNeeded(12_345_678, true)
        assertEquals(listOf("_sid=12345@12345678", "auto/_s:_sid=12345", "auto/_ssr:_ffr=notification"), events)
        assertEquals(12345L, prefs.sessionId.get())
        assertEquals(12_345_678L, prefs.lastSessionTimestamp.get())
        assertFalse(prefs.sessionStartPending.get())
        assertEquals(1, refreshed)
        events.clear()
        session(scion()).startSessionIfNeeded(12_400_000, false)
        assertEquals(listOf<String>(), events)
    }

    @Test
    fun disabledMeasurementLeavesTheStartPending() {
        session(scion(enabled = false)).startSessionIfNeeded(5_000_000, false)
        assertTrue(prefs.sessionStartPending.get())
        assertEquals(listOf<String>(), events)
        session(scion()).startSessionIfNeeded(5_000_001, false)
        assertEquals(5000L, prefs.sessionId.get())
    }

    @Test
    fun appIdCheckAndEventInterception() {
        assertTrue(MultiPurposeHandler(scion(appId = ""), 0).shouldRefreshSession())
        assertFalse(MultiPurposeHandler(scion(), 0).shouldRefreshSession())
        val interceptor = MultiPurposeHandler(b_2(scion(), MeasurementWorker { it.run() }), 0)
        interceptor.onEvent("app", "purchase", Bundle().apply { putString("item", "x") })
        interceptor.onEvent("", "dropped", null)
        assertEquals(listOf("app/purchase:item=x"), events)
    }
}
