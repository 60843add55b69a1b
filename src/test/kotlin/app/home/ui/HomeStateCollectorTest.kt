package app.home.ui

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTouchInput
import androidx.fragment.app.testing.launchFragmentInContainer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.documents.DocumentsState
import app.platform.PopupContent.*
import app.radius.*
import app.topsheet.TopSheetState
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.data.model.response.DocumentsStatus.*
import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import com.evnevik.driver.databinding.FragmentHomeBinding
import com.evnevik.driver.feature.booking.StandInSession
import com.evnevik.driver.feature.main.ui.fragment.PageHomeFragment
import helper.ContextHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "xhdpi")
class HomeStateCollectorTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The ContextHelper from the app's component; its status value follows the online state chosen
     * on screen.
     */
    private val status = (app.generatedComponent() as AppComponent).contextHelperProvider.get() as ContextHelper
    private val prefs = app.getSharedPreferences("evnevik_prefs", 0).edit()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs main-looper tasks until the app's remote-config setup calls back, so every screen
     * starts with that setup done.
     */
    private fun configured() {
        var ready = false
        app.configureRemoteConfig { ready = true }
        while (!ready) idle()
    }

    private fun emitter(f: PageHomeFragment, b: FragmentHomeBinding, mode: Int): (Any) -> Unit =
        { f.lifecycleScope.launch(start = UNDISPATCHED) { HomeStateCollector(f, b, mode).emit(it) } }

    private fun home(mode: Int, block: (PageHomeFragment, FragmentHomeBinding, (Any) -> Unit) -> Unit) {
        configured()
        // The fragment is launched alone with the app theme, and the binding is bound to its
        // existing view instead of inflating a new one.
        StandInSession().use { launchFragmentInContainer<PageHomeFragment>(themeResId = R.style.Theme_Driver).use { it.onFragment { f ->
            val b = FragmentHomeBinding.bind(f.requireView())
            block(f, b, emitter(f, b, mode))
        } } }
    }

    /** Home as the user opens it: MainActivity after driver d1's log-in, with d1's documents [documents] on the server. */
    private fun mainHome(documents: String, block: (PageHomeFragment, FragmentHomeBinding) -> Unit) {
        configured()
        StandInSession().use { s ->
            s.server.db.getAsJsonArray("drivers")[0].asJsonObject.addProperty("documents", documents)
            s.main().use {
                var home: PageHomeFragment? = null
                // The home fragment is the first child of the nav host's fragment manager.
                it.onActivity { a -> home = a.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!.childFragmentManager.fragments[0] as PageHomeFragment }
                block(home!!, FragmentHomeBinding.bind(home!!.requireView()))
            }
        }
    }

    private fun until(done: () -> Boolean) {
        // Up to 400 rounds of waiting for idle and sleeping 10 ms, about 4 s of sleep, before
        // failing.
        repeat(400) { rule.waitForIdle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    @Test
    fun documentsPopupShowsOnTheFirstOpening() = mainHome("REQUIRED") { f, b ->
        until { f.statusPopup?.isShowing == true }
        val first = f.statusPopup!!
        // REQUIRED documents open the FIRST popup, which a touch outside it does not dismiss.
        assertTrue(first.kind == FIRST && !first.isOutsideTouchable)
        val emit = emitter(f, b, 0)
        emit(DocumentsState(INFO, false))
        // INFO keeps the same popup object on screen.
        assertSame(first, f.statusPopup)
        emit(DocumentsState(LIMITED, false))
        // LIMITED replaces it with SECOND and dismisses the first; PENDING_REVIEW then gives THIRD
        // and APPROVED removes the popup.
        assertTrue(f.statusPopup!!.kind == SECOND && !first.isShowing)
        emit(DocumentsState(PENDING_REVIEW, false))
        assertEquals(THIRD, f.statusPopup!!.kind)
        emit(DocumentsState(APPROVED, false))
        assertNull(f.statusPopup)
    }

    @Test
    fun topSheetAndSelector() = home(1) { f, b, emit ->
        prefs.putBoolean("pref_auto_accept_enabled", true).commit()
        assertEquals(328, f.bottomSheetBehavior.peekHeight)
        val zones = listOf(ShiftLocation(35.9, 14.5))
        emit(TopSheetState(null, false, true, true, zones))
        assertTrue(b.topSheet.isShown && b.btnAutoAccept.isShown && b.btnOnlineIdle.isShown)
        // The visible top sheet lowers the bottom sheet's peek height from 328 to 156 px.
        assertEquals(156, f.bottomSheetBehavior.peekHeight)
        // The map state's padding pair becomes 0 to 156 and its markers the given zones.
        assertEquals(f.mapViewModel.mapState.value.run { padding to markers }, (0 to 156) to zones)
        // One zone gives one marker node on the map.
        rule.onAllNodesWithContentDescription("Marker", substring = true).assertCountEquals(1)
        assertNotEquals(-1, (b.btnOnlineIdle.background as ColorDrawable).color)

        // A selector item counts as lit when its text colour is -1, the colour int of opaque
        // white.
        val lit = { listOf(R.id.online, R.id.idle, R.id.heatmap).map { b.btnOnlineIdle.findViewById<TextView>(it).currentTextColor == -1 } }
        b.btnOnlineIdle.findViewById<View>(R.id.idle).performClick()
        // Clicking idle sets the status to IDLE and lights only that item.
        assertEquals("IDLE" to listOf(false, true, false), status.status.value to lit())
        b.btnOnlineIdle.findViewById<View>(R.id.heatmap).performClick()
        // The heatmap circles appear on the map later, so the test waits for all 5.
        until { rule.onAllNodesWithContentDescription("Circle", substring = true).fetchSemanticsNodes().size == 5 }
        b.btnOnlineIdle.resetSelection()
        assertEquals(listOf(false, false, false), lit())

        b.btnOnlineToggle.performClick()
        // The toggle stays disabled while its request runs; the loop gives it up to 200 rounds of
        // 10 ms and looper idling to come back.
        assertFalse(b.btnOnlineToggle.isEnabled)
        repeat(200) { if (!b.btnOnlineToggle.isEnabled) Thread.sleep(10).also { idle() } }
        assertTrue(b.btnOnlineToggle.isEnabled)

        emit(TopSheetState(sheetVisible = false))
        // Hiding the top sheet sets it GONE and restores the peek height of 328.
        assertTrue(b.topSheet.visibility == View.GONE && f.bottomSheetBehavior.peekHeight == 328)
    }

    @Test
    fun radiusRangeRecenterAndBackOnShift() = mainHome("APPROVED") { f, b ->
        until { b.containerRadius.isShown }
        assertEquals("1 miles", b.tvRadius.text.toString())
        // An approved driver starts at radius 1, on a slider from 1 to 15 at progress 1.
        assertEquals(listOf(1, 1, 15, 1), listOf(f.radiusValue) + b.seekRadius.run { listOf(min, max, progress) })
        assertFalse(b.btnRecenter.isShown)
        // A user's drag spans frames: the button shows while the map moves and stays once it is idle.
        val map = rule.onNodeWithContentDescription("Map", substring = true)
        // The finger goes down and moves 200 px left without lifting, so the recenter button must
        // show while the drag is still in progress.
        map.performTouchInput { down(center); moveBy(Offset(-200f, 0f)) }
        until { b.btnRecenter.isShown }
        map.performTouchInput { up() }
        rule.waitForIdle()
        assertTrue(b.btnRecenter.isShown)
        b.btnRecenter.performClick()
        // Clicking recenter hides the button again.
        until { !b.btnRecenter.isShown }

        b.btnOnlineToggle.performClick()
        // The first toggle ends the shift and hides the radius controls; the second brings the
        // status back to ONLINE and shows them again.
        until { b.btnOnlineToggle.isEnabled && status.status.value == "SHIFT_ENDED" }
        assertFalse(b.containerRadius.isShown)
        b.btnOnlineToggle.performClick()
        until { b.btnOnlineToggle.isEnabled && status.status.value == "ONLINE" }
        until { b.containerRadius.isShown }

        emitter(f, b, 2)(RadiusState(null))
        // Mode 2 with a null radius hides the container as INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, b.containerRadius.visibility)
    }
}
