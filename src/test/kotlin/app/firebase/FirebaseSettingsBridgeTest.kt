/*
 * Tests FirebaseSettingsBridge: its parsing of settings JSON with defaults and an expiry time, the
 * shadow padding it sets on a CardView delegate for an elevation, its insets handling by layout
 * direction, and the task it returns from then. One bridge and a stub clock serve all three tests,
 * and the parse method takes the clock before the JSON.
 */
package app.firebase

import Zb.n_2
import android.app.Application
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.internal.ViewUtils
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseSettingsBridgeTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val bridge = FirebaseSettingsBridge()
    private val clock = object : io.realm.g_2 {}

    @Test
    fun settingsJson() {
        val full = bridge.a(clock, JSONObject("""{"expires_at":42,"session":{"max_custom_exception_events":3},
            "features":{"collect_anrs":true},"on_demand_upload_rate_per_minute":2.5}"""))
        // Given values come back as set, and absent ones take defaults: collecting reports true,
        // build ids false, backoff base 1.2 and step 60.
        assertEquals(listOf(42L, 3, true, true, false, 2.5, 1.2, 60), with(full) {
            listOf(expiresAtMillis, session.maxCustomExceptionEvents, features.collectReports, features.collectAnrs,
                features.collectBuildIds, onDemandUploadRatePerMinute, onDemandBackoffBase, onDemandBackoffStepDurationSeconds)
        })
        val before = System.currentTimeMillis()
        val bare = bridge.a(clock, JSONObject("""{"cache_duration":10,"features":{}}"""))
        // Without a session block the event limit defaults to 8.
        assertEquals(8, bare.session.maxCustomExceptionEvents)
        // Without expires_at the expiry is now plus cache_duration seconds, 10 giving 10_000 ms,
        // so it is bounded by the clock read before and after parsing.
        assertTrue(bare.expiresAtMillis in before + 10_000..System.currentTimeMillis() + 10_000)
        // An object with none of these keys throws instead of taking defaults.
        assertThrows(JSONException::class.java) { bridge.a(clock, JSONObject("{}")) }
    }

    @Test
    fun cardElevationPadding() {
        val card = CardView(app).apply { useCompatPadding = true }
        val delegate = n_2(u.a_2(0f, Color.WHITE), card)
        bridge.applyCardElevation(delegate, 2.3f)
        // With compat padding, an elevation of 2.3 gives 3 px on left and right and 4 on top and
        // bottom.
        assertEquals(Rect(3, 4, 3, 4), delegate.shadowPadding)
        card.useCompatPadding = false
        bridge.applyCardElevation(delegate, 2.3f)
        // Without compat padding the same elevation leaves the padding empty.
        assertEquals(Rect(), delegate.shadowPadding)
    }

    @Test
    fun insetsByLayoutDirectionAndSuccessTask() {
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 5, 20, 30)).build()
        // Right-to-left layout only takes effect once the application declares RTL support, so the
        // flag is set before the views are made.
        app.applicationInfo.flags = app.applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL
        for ((direction, expected) in listOf(0 to listOf(11, 1, 21, 31), 1 to listOf(21, 1, 11, 31))) {
            // measure resolves the layout direction before the padding is read.
            val view = View(app).apply { layoutDirection = direction; measure(0, 0) }
            bridge.onApplyWindowInsets(view, insets, ViewUtils.RelativePadding(1, 1, 1, 1))
            // The bar insets 10, 5, 20, 30 are added to padding 1: left to right gives start 11,
            // end 21, bottom 31, right to left swaps start and end to 21 and 11, and top stays 1
            // because the top inset is not applied.
            assertEquals(expected, listOf(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom))
        }
        // then with null yields a task already completed with true.
        assertEquals(true, bridge.then(null).result)
    }
}
