/*
 * Supplies paged rides for the two ride types and keeps each list's scroll position and the ride
 * clicks. Each Pager's factory gets a new PagingSource from bookingRepository and records it in
 * sources, so refresh can invalidate the current source and the Pager then builds the next one.
 * The flows are cached in viewModelScope, so the loaded pages survive recomposition and
 * configuration changes without reloading.
 */
package com.evnevik.driver.feature.trips.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.evnevik.driver.data.model.event.booking.Booking
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.utils.theme.ThemeManager
import com.evnevik.driver.data.utils.theme.ThemeMode
import kotlinx.coroutines.flow.MutableSharedFlow
import prefs.PreferencesStore
import rides.RideType

class TripsViewModel(
    private val bookingRepository: BookingRepository,
    private val themeManager: ThemeManager,
    preferences: PreferencesStore
) : ViewModel() {

    /**
     * Holds the latest source for each type; until a pager first loads, a type has no entry and
     * refresh does nothing for it.
     */
    private val sources = mutableMapOf<RideType, PagingSource<Int, Booking>>()

    val preRides = rides(RideType.Pre)
    val postRides = rides(RideType.Post)

    val preRidesScrollIndex = mutableIntStateOf(0)
    val postRidesScrollIndex = mutableIntStateOf(0)

    /**
     * One extra slot lets tryEmit succeed without suspending; with no collector, a click is
     * dropped, since there is no replay.
     */
    val rideClicks = MutableSharedFlow<Pair<Booking, RideType>>(extraBufferCapacity = 1)

    private fun rides(type: RideType) =
        Pager(PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 3, initialLoadSize = PAGE_SIZE)) {
            bookingRepository.rides(type).also { sources[type] = it }
        }.flow.cachedIn(viewModelScope)

    fun refresh(type: RideType) {
        sources[type]?.invalidate()
    }

    fun openRide(ride: Booking, type: RideType, scrollIndex: Int) {
        (if (type == RideType.Pre) preRidesScrollIndex else postRidesScrollIndex).intValue = scrollIndex
        rideClicks.tryEmit(ride to type)
    }

    fun isDarkMap(systemDark: Boolean): Boolean = when (themeManager.theme.value) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.SYSTEM -> systemDark
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
