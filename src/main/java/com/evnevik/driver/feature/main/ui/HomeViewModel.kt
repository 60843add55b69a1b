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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferencesStore
import prefs.getInt
import result.Success

/** The home screen's documents, top sheet and radius states. */
class HomeViewModel(
    private val driverRepository: DriverRepository,
    private val shiftRepository: ShiftRepository,
    private val preferences: PreferencesStore,
    private val contextHelper: ContextHelper
) : ViewModel() {
    private val _documentsState = MutableStateFlow(DocumentsState(null, false))
    val documentsState = _documentsState.asStateFlow()

    private val statusChanging = MutableStateFlow(false)
    private val radiusMessage = MutableStateFlow<String?>(null)

    /** The sheet shows while a shift runs; the online/idle choice when the shift has zones. */
    val topSheetState = combine(contextHelper.status, statusChanging, radiusMessage) { status, changing, message ->
        val onShift = status != "SHIFT_ENDED"
        val zones = contextHelper.onlineIdleLocations
        TopSheetState(message, changing, onShift, onShift && zones.isNotEmpty(), zones)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, TopSheetState())

    private val _radiusState = MutableStateFlow(RadiusState(null))
    val radiusState = _radiusState.asStateFlow()

    init {
        viewModelScope.launch {
            (driverRepository.getDocumentsStatus() as? Success)?.let { _documentsState.value = it.value }
        }
        setRadius(preferences.getInt("pref_driver_radius"), announce = false)
    }

    /** Starts the shift when offline, else ends it. */
    fun toggleOnline() {
        viewModelScope.launch {
            statusChanging.value = true
            if (isOffline()) {
                if (shiftRepository.updateShiftStatus("STARTED") is Success) contextHelper.setStatus("ONLINE")
            } else if (shiftRepository.endShift() is Success) contextHelper.setStatus("SHIFT_ENDED")
            statusChanging.value = false
        }
    }

    fun setStatus(status: String) = contextHelper.setStatus(status)

    /** Asks for [miles]; the backend answers the radius the fleet allows, which is kept. */
    fun setRadius(miles: Int, announce: Boolean = true) {
        viewModelScope.launch {
            val allowed = (driverRepository.getDriverRadius(miles) as? Success)?.value ?: return@launch
            preferences.putInt(allowed.allowedRadius, "pref_driver_radius")
            preferences.putInt(allowed.minAllowedRadius, "pref_fleet_min_radius")
            _radiusState.update { it.copy(radius = RadiusValue(allowed.allowedRadius)) }
            if (announce) radiusMessage.value = contextHelper.context.getString(R.string.radius_changed, allowed.allowedRadius)
        }
    }

    fun onCameraMoved(idle: Boolean, byUser: Boolean) =
        _radiusState.update { it.copy(isMapIdle = idle, isUserMoving = byUser) }

    /** The radius message was shown. */
    fun onRadiusChanged() {
        radiusMessage.value = null
    }

    fun isAutoAccept() = preferences.getBoolean("pref_auto_accept_enabled", false)

    fun isOffline() = contextHelper.status.value == "SHIFT_ENDED"
}
