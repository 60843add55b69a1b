package app.home.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.testing.launchFragmentInContainer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.documents.DocumentsState
import app.home.databinding.FragmentHomeBinding
import app.platform.PopupContent.*
import app.radius.*
import app.topsheet.TopSheetState
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.data.model.response.DocumentsStatus.*
import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import com.evnevik.driver.feature.booking.StandInSession
import com.evnevik.driver.feature.main.ui.fragment.PageHomeFragment
import helper.ContextHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "xhdpi")
class HomeStateCollectorTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val status = (app.e() as AppComponent).contextHelperProvider.get() as ContextHelper
    private val prefs = app.getSharedPreferences("evnevik_prefs", 0).edit()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun home(mode: Int, block: (PageHomeFragment, FragmentHomeBinding, (Any) -> Unit) -> Unit) {
        var ready = false
        app.configureRemoteConfig { ready = true }
        while (!ready) idle()
        StandInSession().use { launchFragmentInContainer<PageHomeFragment>(themeResId = R.style.Theme_Driver).onFragment { f ->
            val b = FragmentHomeBinding.bind(f.requireView())
            block(f, b) { f.lifecycleScope.launch(start = UNDISPATCHED) { HomeStateCollector(f, b, mode).emit(it) } }
        } }
    }

    @Test
    fun documentsPopup() = home(0) { f, _, emit ->
        emit(DocumentsState(REQUIRED, true))
        val first = f.statusPopup!!
        assertTrue(first.kind == FIRST && first.isShowing && !first.isOutsideTouchable)
        emit(DocumentsState(INFO, false))
        assertSame(first, f.statusPopup)
        emit(DocumentsState(LIMITED, false))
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
        assertEquals(156, f.bottomSheetBehavior.peekHeight)
        assertEquals(f.mapViewModel.mapState.value.run { padding to markers }, (0 to 156) to zones)

        val lit = { listOf(R.id.online, R.id.idle, R.id.heatmap).map { b.btnOnlineIdle.findViewById<TextView>(it).currentTextColor == -1 } }
        b.btnOnlineIdle.findViewById<View>(R.id.idle).performClick()
        assertEquals("IDLE" to listOf(false, true, false), status.status.value to lit())
        b.btnOnlineIdle.resetSelection()
        assertEquals(listOf(false, false, false), lit())

        b.btnOnlineToggle.performClick()
        assertFalse(b.btnOnlineToggle.isEnabled)
        repeat(200) { if (!b.btnOnlineToggle.isEnabled) Thread.sleep(10).also { idle() } }
        assertTrue(b.btnOnlineToggle.isEnabled)

        emit(TopSheetState(sheetVisible = false))
        assertTrue(b.topSheet.visibility == View.GONE && f.bottomSheetBehavior.peekHeight == 328)
    }

    @Test
    fun radiusAndRecenter() = home(2) { f, b, emit ->
        prefs.putInt("pref_fleet_min_radius", 2).putInt("pref_max_allowed_radius", 20).commit()
        status.setStatus("ONLINE")
        emit(RadiusState(RadiusValue(7), isMapIdle = false))
        assertEquals("7 miles", b.tvRadius.text.toString())
        assertEquals(listOf(7, 2, 20, 7), listOf(f.radiusValue) + b.seekRadius.run { listOf(min, max, progress) })
        assertTrue(b.containerRadius.isShown && b.btnRecenter.isShown)
        emit(RadiusState(null))
        assertTrue(b.containerRadius.visibility == View.INVISIBLE && b.btnRecenter.visibility == View.GONE)
        status.setStatus("SHIFT_ENDED")
        emit(RadiusState(RadiusValue(9)))
        assertEquals(View.INVISIBLE, b.containerRadius.visibility)
    }
}
