package com.evnevik.driver.feature.booking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.scattering.ScatteringRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import com.evnevik.driver.data.repository.tenant.TenantRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import helper.ContextHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import prefs.PreferencesStore

class BookingViewModel(
    shiftRepository: ShiftRepository,
    private val bookingRepository: BookingRepository,
    preferences: PreferencesStore,
    private val contextHelper: ContextHelper,
    scatteringRepository: ScatteringRepository,
    tenantRepository: TenantRepository,
    vehicleLocationRepository: VehicleLocationRepository
) : ViewModel() {

    private val _rejecting = MutableStateFlow(false)

    val rejecting = _rejecting.asStateFlow()

    fun onReject() {
        _rejecting.value = true
    }

    fun reset() {
        _rejecting.value = false
        viewModelScope.launch { contextHelper.queueSize = bookingRepository.getBookingsCount() }
    }
}
