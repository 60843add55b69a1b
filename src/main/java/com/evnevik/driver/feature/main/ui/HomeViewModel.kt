/*
 * Holds the home screen's state: the documents status, the top sheet with its online toggle and
 * zones, and the driver's radius. The driver's status lives in contextHelper, and each change to
 * it republishes the top sheet and re-emits the radius state. toggleOnline starts or ends a shift
 * through shiftRepository and moves the shared status only on Success. setRadius asks
 * driverRepository for the allowed radius, then stores it and its limits before updating the
 * radius state. statusChanging and radiusMessage are plain fields that are read only when
 * publishTopSheet builds a state, so they must be set before it is called.
 */
package com.evnevik.driver.feature.main.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.documents.DocumentsState
import app.radius.RadiusState
import app.radius.RadiusValue
import app.topsheet.TopSheetState
import com.evnevik.driver.R
import com.evnevik.driver.data.repository.driver.DriverRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import helper.ContextHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferencesStore
import prefs.getInt
import result.Success

class HomeViewModel(
    private val driverRepository: DriverRepository,
    private val shiftRepository: ShiftRepository,
    private val preferences: PreferencesStore,
    private val contextHelper: ContextHelper
) : ViewModel() {
    private val _documentsState = MutableStateFlow(DocumentsState(null, false))
    val documentsState = _documentsState.asStateFlow()

    /**
     * True from the start of toggleOnline's request until its answer arrives, whether or not the
     * request succeeds.
     */
    private var statusChanging = false
    /**
     * Text of the last announced radius change, carried on every top sheet state until
     * onRadiusChanged clears it; null means no message.
     */
    private var radiusMessage: String? = null

    // Conflated like a StateFlow, but an equal state is sent too, so the toggle is always re-enabled.
    private val _topSheetState = MutableSharedFlow<TopSheetState>(1, 0, BufferOverflow.DROP_OLDEST)
    val topSheetState = _topSheetState.asSharedFlow()

    private fun publishTopSheet() {
        val onShift = !isOffline()
        val zones = contextHelper.onlineIdleLocations
        // Zones count only while on shift: with status SHIFT_ENDED the fourth field is false even
        // if onlineIdleLocations has entries. With one slot and DROP_OLDEST, tryEmit never fails,
        // and a newer state replaces one not yet seen.
        _topSheetState.tryEmit(TopSheetState(radiusMessage, statusChanging, onShift, onShift && zones.isNotEmpty(), zones))
    }

    private val _radiusState = MutableStateFlow(RadiusState(null))
    // Sent again on each status change, so the radius control shows again once the driver is back on shift.
    val radiusState = combine(_radiusState, contextHelper.status) { state, _ -> state }

    init {
        // Also runs for the status value current when collection starts, so the top sheet has a
        // state from the start.
        viewModelScope.launch { contextHelper.status.collect { publishTopSheet() } }
        // A failed documents request leaves the initial DocumentsState(null, false) in place.
        viewModelScope.launch {
            (driverRepository.getDocumentsStatus() as? Success)?.let { _documentsState.value = it.value }
        }
        // Sends the stored radius to the server without a message, so the stored radius and limits
        // are replaced by the server's answer at start.
        setRadius(preferences.getInt("pref_driver_radius"), announce = false)
    }

    fun toggleOnline() {
        viewModelScope.launch {
            // The busy state is published before the request and cleared after it in every case;
            // on failure the status stays as it was.
            statusChanging = true
            publishTopSheet()
            if (isOffline()) {
                // Being offline means SHIFT_ENDED, and starting a shift puts the driver ONLINE.
                if (shiftRepository.updateShiftStatus("STARTED") is Success) contextHelper.setStatus("ONLINE")
            } else if (shiftRepository.endShift() is Success) contextHelper.setStatus("SHIFT_ENDED")
            statusChanging = false
            publishTopSheet()
        }
    }

    fun setStatus(status: String) = contextHelper.setStatus(status)

    fun setRadius(miles: Int, announce: Boolean = true) {
        viewModelScope.launch {
            // On any non-Success answer nothing is stored or sent, so the control keeps its last
            // value.
            val allowed = (driverRepository.getDriverRadius(miles) as? Success)?.value ?: return@launch
            // The stored value is the server's allowedRadius, not the requested miles.
            preferences.putInt(allowed.allowedRadius, "pref_driver_radius")
            preferences.putInt(allowed.minAllowedRadius, "pref_fleet_min_radius")
            preferences.putInt(allowed.maxAllowedRadius, "pref_max_allowed_radius")
            _radiusState.update { it.copy(radius = RadiusValue(allowed.allowedRadius)) }
            // The init call passes announce = false, so startup shows no radius message.
            if (announce) {
                radiusMessage = contextHelper.context.getString(R.string.radius_changed, allowed.allowedRadius)
                publishTopSheet()
            }
        }
    }

    fun onCameraMoved(idle: Boolean, byUser: Boolean) =
        _radiusState.update { it.copy(isMapIdle = idle, isUserMoving = byUser) }

    fun onRadiusChanged() {
        // Only clears the text; the current top sheet state keeps the old message until the next
        // publishTopSheet.
        radiusMessage = null
    }

    fun isAutoAccept() = preferences.getBoolean("pref_auto_accept_enabled", false)

    /**
     * Any status other than SHIFT_ENDED, such as ONLINE or IDLE, counts as being on shift.
     */
    fun isOffline() = contextHelper.status.value == "SHIFT_ENDED"
}
