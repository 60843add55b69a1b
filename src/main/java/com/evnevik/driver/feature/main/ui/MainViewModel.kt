/*
 * A ViewModel for the main driver screen that loads the ongoing shift, driver statistics and trip
 * categories from repositories. Lasting values go into one MainUiState flow, and one-off
 * navigation or shift notices go through a separate event flow. getShift is the central path: it
 * stores or checks the shift id against the stored driver role, emits a screen event, updates the
 * cash fields and moves DriverStatusManager to IDLE or SHIFT_ENDED. endShift clears local shift
 * data and then calls getShift again, so the screen reloads from the server's state.
 */
package com.evnevik.driver.feature.main.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import callbacks.EmptyObserver
import com.evnevik.driver.data.model.response.getOngoingShift.GetOngoingShiftError
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.driver.DriverRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import driverstatus.DriverStatusManager
import helper.Helper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mainui.MainEvent
import mainui.MainUiState
import prefs.PreferencesStore
import prefsutil.PlatformPrefs
import result.Failure
import result.Success
import session.LogoutHandler
import tripcategory.TripCategory
import tripcategory.TripCategoryRepository
import java.util.Locale

class MainViewModel(
    private val driverRepository: DriverRepository,
    private val shiftRepository: ShiftRepository,
    private val preferences: PreferencesStore,
    private val driverStatusManager: DriverStatusManager,
    private val tripCategoryRepository: TripCategoryRepository,
    private val app: LogoutHandler,
    private val vehicleLocationRepository: VehicleLocationRepository,
    private val bookingRepository: BookingRepository
) : ViewModel() {

    /**
     * Seeds the status manager's queue size from the booking count in a coroutine, so the value is
     * set only once that call returns.
     */
    init {
        viewModelScope.launch {
            driverStatusManager.queueSize = bookingRepository.getBookingsCount()
        }
    }

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A shared flow with no replay and no buffer: emit suspends until every collector has received
     * the event, and an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<MainEvent>()
    val events = _events.asSharedFlow()

    /**
     * Holds the running status load so that a new load can cancel the previous one.
     */
    private var loadDriverStatusJob: Job? = null

    private val helper = Helper()

    /**
     * A failed call leaves the earlier statistics unchanged.
     */
    suspend fun getDriverStatistics() {
        when (val result = driverRepository.getStatistics()) {
            is Success -> _uiState.update { it.copy(statistics = result.data) }
            is Failure -> {}
        }
    }

    suspend fun getShift() {
        // Read before the network call, so the screen event below depends on the state from the
        // previous load. True opens the driver screen; false or null opens the non-driver screen.
        val cashEnabled = _uiState.value.cashEnabled
        when (val result = shiftRepository.getOngoingShift()) {
            is Success -> {
                val data = result.data
                // An ENDED shift notifies listeners, clears the cash fields and marks the status
                // SHIFT_ENDED while still recording the shift id, then stops.
                if (data.status == "ENDED") {
                    _events.emit(MainEvent.ShiftChanged)
                    _uiState.update {
                        it.copy(cashEnabled = false, cashCollected = null)
                    }

                    driverStatusManager.setStatus("SHIFT_ENDED")
                    driverStatusManager.shiftId = data.shiftId.toString()
                    return
                }
                // Non-drivers adopt the server's shift id and start a SCHEDULED shift. Drivers
                // must match the id saved in preferences; if it differs, they are logged out and
                // the method stops.
                if (isNotDriver()) {
                    preferences.putLong(data.shiftId, "pref_shift_id")
                    if (data.status == "SCHEDULED") {
                        shiftRepository.updateShiftStatus("STARTED")
                    }
                } else {
                    val preferenceStoredShiftId = PlatformPrefs.getLong(preferences, "pref_shift_id")
                    if (preferenceStoredShiftId != data.shiftId) {
                        app.logOut(false)
                        return
                    }
                }
                preferences.putString("pref_number_plate", data.shiftDetails.numberPlate)
                if (cashEnabled == true) {
                    _events.emit(MainEvent.OpenDriverScreen(isDriver()))
                } else {
                    _events.emit(MainEvent.OpenNonDriverScreen(isDriver()))
                }
                // cashEnabled becomes true here, so the next successful getShift emits
                // OpenDriverScreen.
                _uiState.update {
                    it.copy(
                        cashEnabled = true,
                        isNotDriver = isNotDriver(),
                        isDriver = isDriver(),
                        cashCollected = data.shiftDetails.cashSummary.amount
                    )
                }
                // Only drivers fetch cash collected, in a separate coroutine that this method does
                // not wait for.
                if (isNotDriver().not()) {
                    fetchCashCollected()
                }
                // Null lists keep the manager's previous values.
                data.area.locations?.let {
                    driverStatusManager.onlineIdleLocations = it
                }
                data.shiftDetails.heatmapLocations?.let {
                    driverStatusManager.heatmapLocations = it
                }
                driverStatusManager.setStatus("IDLE")
                driverStatusManager.shiftId = data.shiftId.toString()
            }

            is Failure -> {
                // Only Unavailable is handled, in the same way as an ENDED shift but without
                // touching DriverStatusManager. Other errors leave the state as it is.
                when (val error = result.error) {
                    is GetOngoingShiftError.Unavailable -> {
                        _events.emit(MainEvent.ShiftChanged)
                        _uiState.update {
                            it.copy(cashEnabled = false, cashCollected = null)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun fetchCashCollected() {
        viewModelScope.launch {
            driverRepository.getCashCollected()
        }
    }

    /**
     * On success, the online flag is cleared, local shift data is removed, and the shift and
     * statistics are reloaded one after another in the same coroutine. On failure nothing changes.
     */
    fun endShift() {
        viewModelScope.launch {
            when (shiftRepository.endShift()) {
                is Success -> {
                    _uiState.update { it.copy(isOnline = false) }
                    clearShift()
                    getShift()
                    getDriverStatistics()
                }

                is Failure -> {}
            }
        }
    }

    private fun clearShift() {
        driverStatusManager.setStatus("SHIFT_ENDED")
        driverStatusManager.shiftId = null
        // The plate is uppercased with the device locale and stripped of '.', '#', '$', '[' and
        // ']' to form the key for the location delete; for example, "ab.12#c" becomes "AB12C". The
        // delete is not awaited, and the plate and shift id preferences are then reset to empty
        // and 0.
        val currentNumberPlate = preferences.getString("pref_number_plate", "")
            .uppercase(Locale.getDefault())
            .replace(".", "")
            .replace("#", "")
            .replace("$", "")
            .replace("[", "")
            .replace("]", "")
        vehicleLocationRepository.delete(currentNumberPlate).subscribe(EmptyObserver())
        preferences.putString("pref_number_plate", "")
        preferences.putLong(0L, "pref_shift_id")
    }

    /**
     * Exact opposite of isNotDriver; a missing role counts as not a driver.
     */
    fun isDriver(): Boolean {
        return preferences.getString("driver_role", "") == "DRIVER"
    }

    /** Clears the error message. */
    fun resetState() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * The block runs the repository call once the LiveData has an active observer, and it emits no
     * value.
     */
    fun updateTripCategories(data: ArrayList<TripCategory>): LiveData<Unit> = liveData {
        tripCategoryRepository.updateTripCategories(data)
    }

    fun getTripCategories(): LiveData<Unit> = liveData {
        tripCategoryRepository.getTripCategories()
    }

    fun isNotDriver(): Boolean {
        return preferences.getString(
            "driver_role",
            ""
        ) != "DRIVER"
    }

    /** Load driver status. */
    private fun loadDriverStatus() {
        // Cancels any status load that is still running before starting a new one.
        loadDriverStatusJob?.cancel()
        loadDriverStatusJob = viewModelScope.launch {
            driverRepository.getDriverStatus()
        }
    }

}
