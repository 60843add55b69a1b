package app.home.ui

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.testing.launchFragmentInContainer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.documents.DocumentsState
import app.home.databinding.FragmentHomeBinding
import app.platform.PopupContent
import app.radius.RadiusState
import app.radius.RadiusValue
import app.topsheet.TopSheetState
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.data.model.response.DocumentsStatus
import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import com.evnevik.driver.feature.main.ui.fragment.PageHomeFragment
import helper.ContextHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "xhdpi")
class HomeStateCollectorTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val status = (app.e() as AppComponent).contextHelperProvider.get() as ContextHelper
    private val prefs = app.getSharedPreferences("evnevik_prefs", Application.MODE_PRIVATE)

    @Before
    fun setUp() {
        var applied = false
        app.configureRemoteConfig { applied = true }
        while (!applied) {
            Thread.sleep(10)
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun onHome(block: (PageHomeFragment, FragmentHomeBinding) -> Unit) {
        launchFragmentInContainer<PageHomeFragment>(themeResId = R.style.Theme_Driver).onFragment {
            block(it, FragmentHomeBinding.bind(it.requireView()))
        }
    }

    @Test
    fun documentsStatusPicksThePopupAndApprovalDismissesIt() = onHome { fragment, binding ->
        val collector = HomeStateCollector(fragment, binding, 0)
        val emit = { status: DocumentsStatus?, required: Boolean -> runBlocking { collector.emit(DocumentsState(status, required)) } }
        emit(DocumentsStatus.REQUIRED, true)
        val first = fragment.statusPopup!!
        assertEquals(PopupContent.FIRST, first.kind)
        assertTrue(first.isShowing && !first.isOutsideTouchable)
        emit(DocumentsStatus.INFO, false)
        assertSame(first, fragment.statusPopup)
        emit(DocumentsStatus.LIMITED, false)
        assertEquals(PopupContent.SECOND, fragment.statusPopup!!.kind)
        assertFalse(first.isShowing)
        emit(DocumentsStatus.PENDING_REVIEW, false)
        val third = fragment.statusPopup!!
        assertEquals(PopupContent.THIRD, third.kind)
        third.contentView.performClick()
        assertFalse(third.isShowing)
        emit(DocumentsStatus.APPROVED, false)
        assertNull(fragment.statusPopup)
    }

    @Test
    fun topSheetFollowsTheShiftAndSetsPeekHeights() = onHome { fragment, binding ->
        prefs.edit().putBoolean("pref_auto_accept_enabled", true).commit()
        // The fragment's own collection: no shift hides the sheet at 164 dp (xhdpi: 328 px).
        assertEquals(View.GONE, binding.topSheet.visibility)
        assertEquals(328, fragment.bottomSheetBehavior.peekHeight)

        val zone = listOf(ShiftLocation(35.9, 14.5))
        runBlocking { HomeStateCollector(binding, fragment).emit(TopSheetState("Radius set", false, true, true, zone)) }
        assertEquals("Radius set", ShadowToast.getTextOfLatestToast())
        assertTrue(binding.topSheet.isShown && binding.btnAutoAccept.isShown && binding.btnTripCategories.isShown)
        assertEquals(156, fragment.bottomSheetBehavior.peekHeight)
        assertEquals(156, (binding.containerButtons.layoutParams as android.view.ViewGroup.MarginLayoutParams).bottomMargin)
        val map = fragment.mapViewModel.mapState.value
        assertEquals(0 to 156, map.padding)
        assertEquals(zone, map.markers)

        // The selector's listener is the fragment: choosing Idle sets the driver's status.
        binding.btnOnlineIdle.findViewById<View>(R.id.idle).performClick()
        assertEquals("IDLE", status.status.value)

        // The toggle stays disabled while the status change runs and comes back once it is done.
        binding.btnOnlineToggle.performClick()
        assertFalse(binding.btnOnlineToggle.isEnabled)
        repeat(100) { if (!binding.btnOnlineToggle.isEnabled) { Thread.sleep(20); idle() } }
        assertTrue(binding.btnOnlineToggle.isEnabled)

        runBlocking { HomeStateCollector(binding, fragment).emit(TopSheetState(sheetVisible = false)) }
        assertEquals(View.GONE, binding.topSheet.visibility)
        assertEquals(View.INVISIBLE, binding.containerRadius.visibility)
        assertEquals(328, fragment.bottomSheetBehavior.peekHeight)
        assertTrue(fragment.mapViewModel.mapState.value.markersVisible)
    }

    @Test
    fun radiusShowsWhileOnlineAndRecenterFollowsTheMap() = onHome { fragment, binding ->
        prefs.edit().putInt("pref_fleet_min_radius", 2).putInt("pref_max_allowed_radius", 20).commit()
        val collector = HomeStateCollector(fragment, binding, 2)
        status.setStatus("ONLINE")
        runBlocking { collector.emit(RadiusState(RadiusValue(7), isMapIdle = false, isUserMoving = false)) }
        assertEquals("7 miles", binding.tvRadius.text.toString())
        assertEquals(7, fragment.radiusValue)
        assertEquals(listOf(2, 20, 7), binding.seekRadius.run { listOf(min, max, progress) })
        assertEquals(View.VISIBLE, binding.containerRadius.visibility)
        assertEquals(View.VISIBLE, binding.btnRecenter.visibility)

        runBlocking { collector.emit(RadiusState(null, isMapIdle = true, isUserMoving = false)) }
        assertEquals(View.INVISIBLE, binding.containerRadius.visibility)
        assertEquals(View.GONE, binding.btnRecenter.visibility)

        status.setStatus("SHIFT_ENDED")
        runBlocking { collector.emit(RadiusState(RadiusValue(9))) }
        assertEquals(View.INVISIBLE, binding.containerRadius.visibility)
        assertEquals("7 miles", binding.tvRadius.text.toString())
    }
}
