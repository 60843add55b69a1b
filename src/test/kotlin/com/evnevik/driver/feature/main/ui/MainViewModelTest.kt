/*
 * Robolectric tests of MainViewModel, built through RetainedComponent after a real login against a
 * StandInServer. mainAs logs in through LoginViewModel, waits for the LoggedIn event, then creates
 * the view model and collects its events into a list. The tests call getShift or endShift. They
 * then check prefs, the server's ongoing shift, the emitted events, uiState and the
 * DriverStatusManager from the app component.
 */
package com.evnevik.driver.feature.main.ui

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.di.RetainedComponent
import com.evnevik.driver.app.App
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import com.evnevik.driver.feature.login.LoginActivity
import com.evnevik.driver.feature.login.LoginViewModel
import com.evnevik.driver.feature.login.idleUntil
import com.evnevik.driver.feature.login.startServer
import driverstatus.DriverStatusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.LoginEvent
import mainui.MainEvent
import observer.LoginEventObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import result.Success

@RunWith(AndroidJUnit4::class)
class MainViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = startServer(app)
    private val component = app.generatedComponent() as AppComponent
    private val retained = RetainedComponent(component)
    private val prefs = app.getSharedPreferences("evnevik_prefs", 0)
    /**
     * Filled in emission order by the collector that mainAs starts.
     */
    private val events = mutableListOf<MainEvent>()

    @After
    fun stop() = server.stop()

    private fun mainAs(email: String): MainViewModel {
        val login = retained.create(LoginViewModel::class.java.name) as LoginViewModel
        var done = false
        // done becomes true only on LoggedIn; any other event leaves it false, so idleUntil times
        // out on a refused login.
        login.loginEvents.observeForever(LoginEventObserver { done = it == LoginEvent.LoggedIn })
        login.logInEvent(email, "secret123", "")
        idleUntil { done }
        return (retained.create(MainViewModel::class.java.name) as MainViewModel).also { vm ->
            CoroutineScope(Dispatchers.Unconfined).launch { vm.events.toList(events) }
        }
    }

    /**
     * Queries the server through a fresh shift repository and unwraps Success; any other result
     * fails the cast.
     */
    private fun ongoingShift() = runBlocking { AppComponent.createShiftRepository(component).getOngoingShift() as Success }.data

    @Test
    fun nonDriverAdoptsTheShiftAndStartsAScheduledOne() {
        val vm = mainAs("manager@example.com")
        // Clearing the stored shift makes getShift decide from the server alone; a non-driver is
        // then expected to adopt shift 102, start it and take its plate.
        prefs.edit().putLong("pref_shift_id", 0).commit()
        runBlocking { vm.getShift() }
        assertEquals(102L, prefs.getLong("pref_shift_id", 0))
        assertEquals("STARTED", ongoingShift().status)
        assertEquals("xyz#789", prefs.getString("pref_number_plate", null))
        assertEquals(listOf(MainEvent.OpenNonDriverScreen(false)), events)
        assertTrue(vm.uiState.value.isNotDriver)
        // The status object is expected to move to IDLE once the shift starts.
        assertEquals("IDLE", (component.contextHelperProvider.get() as DriverStatusManager).status.value)
    }

    @Test
    fun driverWithAnotherStoredShiftIsLoggedOut() {
        val vm = mainAs("driver@example.com")
        prefs.edit().putLong("pref_shift_id", 7).commit()
        // As MainActivity does: the statistics request after the log-out gets a 401 and no token to refresh.
        runBlocking { vm.getShift(); vm.getDriverStatistics() }
        // Log-out is expected to start LoginActivity exactly once, so the second
        // nextStartedActivity is null. It is also expected to empty all prefs without emitting any
        // event.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(prefs.all.isEmpty())
        assertTrue(events.isEmpty())
    }

    @Test
    fun endShiftDeletesTheSanitisedPlateClearsTheShiftAndReloads() {
        val vm = mainAs("driver@example.com")
        // Loading the shift stores its plate, abc.123, which endShift is expected to clear.
        runBlocking { vm.getShift() }
        assertEquals("abc.123", prefs.getString("pref_number_plate", null))
        vm.endShift()
        // Waits for the statistics reload that follows the end of the shift.
        idleUntil { vm.uiState.value.statistics != null }
        assertEquals("", prefs.getString("pref_number_plate", null))
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0L, prefs.getLong("pref_shift_id", -1))
        assertEquals("ENDED", ongoingShift().status)
        assertEquals(MainEvent.ShiftChanged, events.last())
        assertEquals(false, vm.uiState.value.cashEnabled)
        val status = component.contextHelperProvider.get() as DriverStatusManager
        // The status is expected to keep the id of the ended shift, 101.
        assertEquals("SHIFT_ENDED" to "101", status.status.value to status.shiftId)
        val locations = component.vehicleLocationProvider.get() as VehicleLocationRepository
        // After endShift the test expects deleting the location for ABC123, the stored plate
        // upper-cased with its punctuation removed, to throw.
        assertThrows(RuntimeException::class.java) { locations.delete("ABC123").blockingAwait() }
    }
}
