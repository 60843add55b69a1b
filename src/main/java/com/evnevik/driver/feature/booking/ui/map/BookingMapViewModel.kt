/*
 * Holds everything the booking map draws in one MapState StateFlow: padding, the marker list and
 * its visibility, and the heatmap. Each setter swaps in a copy through update, which retries on
 * concurrent changes, so changing one field never loses another. showHeatMap is the only method
 * that loads data, asynchronously from MapsRepository.
 */
package com.evnevik.driver.feature.booking.ui.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import com.evnevik.driver.data.repository.driver.DriverRepository
import com.evnevik.driver.data.repository.map.MapsRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferencesStore
import result.Success

/** What the map shows: padding (left to bottom, px), the markers and the heatmap overlay. */
data class MapState(
    val padding: Pair<Int, Int> = 0 to 0,
    val markersVisible: Boolean = true,
    val markers: List<ShiftLocation> = emptyList(),
    val heatmap: List<ShiftLocation> = emptyList()
)

class BookingMapViewModel(
    vehicleLocationRepository: VehicleLocationRepository,
    private val mapsRepository: MapsRepository,
    driverRepository: DriverRepository,
    val prefs: PreferencesStore
) : ViewModel() {
    /**
     * Starts with zero padding, visible markers and empty lists.
     */
    private val _mapState = MutableStateFlow(MapState())
    val mapState = _mapState.asStateFlow()

    fun setMapPadding(padding: Pair<Int, Int>) = _mapState.update { it.copy(padding = padding) }

    /**
     * Visibility is kept apart from the list, so hiding and then showing brings back the same
     * markers without reloading them.
     */
    fun hideMarkers() = _mapState.update { it.copy(markersVisible = false) }

    fun showMarkers() = _mapState.update { it.copy(markersVisible = true) }

    fun updateMarkers(markers: List<ShiftLocation>) = _mapState.update { it.copy(markers = markers) }

    /**
     * Empties only the heatmap overlay; the markers, their visibility and the padding stay.
     */
    fun clearSelection() = _mapState.update { it.copy(heatmap = emptyList()) }

    /**
     * Runs in viewModelScope. A result that is not Success leaves the current heatmap as it was,
     * so a failed load keeps the previous overlay, or shows none.
     */
    fun showHeatMap() {
        viewModelScope.launch {
            (mapsRepository.getHeatMap() as? Success)?.let { res -> _mapState.update { it.copy(heatmap = res.value) } }
        }
    }
}
