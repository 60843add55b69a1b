/*
 * Booking screen ViewModel over several repositories; reset refreshes the bookings count held in
 * ContextHelper.
 */
package com.evnevik.driver.feature.booking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.scattering.ScatteringRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import com.evnevik.driver.data.repository.tenant.TenantRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import helper.ContextHelper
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

    fun onReject() {}

    fun reset() {
        // Fetched in viewModelScope, so the update is dropped if the ViewModel is cleared first. A
        // network failure writes 0 instead of keeping the old count.
        viewModelScope.launch { contextHelper.queueSize = bookingRepository.getBookingsCount() }
    }
}
