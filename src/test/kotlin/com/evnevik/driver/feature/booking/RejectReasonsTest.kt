/*
 * Robolectric UI tests of the reject-reasons screen, each against a fresh StandInSession that
 * @After closes. The shared reject helper opens MainActivity, puts the trips screen under the
 * reject screen for a made-up booking, picks a reason and presses Reject. Each test then follows
 * the outcome through navigation, the recorded ring broadcasts, the server's stored booking or
 * toasts. Each test closes the returned ActivityScenario through use.
 */
package com.evnevik.driver.feature.booking

import android.content.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnevik.driver.R
import com.evnevik.driver.data.model.event.booking.*
import helper.ContextHelper
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w360dp-h780dp") // room for the reasons and both buttons
@RunWith(AndroidJUnit4::class)
class RejectReasonsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val session = StandInSession()
    /**
     * Holds one entry per broadcast on the driver-service action, with its ring-dispatch extra; a
     * broadcast without that extra records true.
     */
    private val rings = mutableListOf<Boolean>()
    /**
     * Set by reject from the activity's NavController, so tests can check the destination and back
     * stack afterwards.
     */
    private lateinit var nav: NavController

    init {
        LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { rings += i.getBooleanExtra("extra_ring_dispatch", true) }
        }, IntentFilter("action_driver_service"))
    }

    @After
    fun stop() = session.close()

    /**
     * Navigating to tripsFragment first gives the reject screen a destination to go up to, which
     * the refusal test relies on when Close returns there.
     */
    private fun reject(id: Long, reason: String, fromDispatch: Boolean = false) = session.main {
        nav = it
        it.navigate(R.id.tripsFragment)
        val booking = Booking(id, "", BookingStatus.SCHEDULED, 0, null, listOf(), listOf(), ServiceType.VAN, PaymentType.CASH, 0, 0, 0, 0, null, null)
        it.navigate(R.id.rejectReasonsFragment, bundleOf("booking" to booking, "isFromDispatch" to fromDispatch))
    }.also {
        // Reject must stay disabled until a reason is chosen, so the helper checks that before
        // clicking the reason.
        rule.onNodeWithText("Reject").assertIsNotEnabled()
        rule.onNodeWithText(reason).performClick()
        rule.onNodeWithText("Reject").assertIsEnabled().performClick()
    }

    @Test
    fun confirmedReasonRejectsOnServerStopsTheRingAndPopsToStart() = reject(1, "I am on a break").use {
        // Success is expected to clear the back stack down to home and send one broadcast with the
        // ring flag false. It is also expected to store status REJECTED with reason code 2 on the
        // server's record of this booking for driver d1.
        rule.await { nav.currentDestination?.id == R.id.homeFragment }
        assertNull(nav.previousBackStackEntry)
        assertEquals(listOf(false), rings)
        val ride = session.server.db.getAsJsonObject("bookings").getAsJsonArray("d1").map { it.asJsonObject }.single { it["id"].asLong == 1L }
        assertEquals("REJECTED" to "2", ride["status"].asString to ride["rejectReason"].asString)
        rule.await { (session.component.contextHelperProvider.get() as ContextHelper).queueSize == 10 }
    }

    @Test
    fun fromDispatchGoesHomeWithoutTheRingBroadcastAndBackLeaves() = reject(2, "Other reason", fromDispatch = true).use { s ->
        rule.await { nav.currentDestination?.id == R.id.homeFragment }
        assertNull(nav.previousBackStackEntry)
        assertEquals(listOf<Boolean>(), rings)
        // With nothing left behind home, back is expected to finish the activity.
        s.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
        // use returns the lambda's last value; Unit keeps the test method returning Unit as JUnit
        // needs, rather than the ActivityScenario that onActivity returns.
        Unit
    }

    @Test
    fun serverRefusalShowsOneToastAndCloseGoesUp() = reject(16, "Pickup is too far").use {
        rule.await { ShadowToast.showedToast("Booking is REJECTED") }
        rule.onNodeWithText("Reject").assertIsEnabled()
        assertEquals(1, ShadowToast.shownToastCount())
        rule.onNodeWithText("Close").performClick()
        rule.await { nav.currentDestination?.id == R.id.tripsFragment }
    }
}
