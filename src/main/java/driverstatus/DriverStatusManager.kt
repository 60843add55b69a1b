/*
 * Keeps the driver's status as an observable string that starts at SHIFT_ENDED, next to plain
 * fields for the queue size, the shift id and the location lists. Only the status notifies
 * observers; the other fields change silently.
 */
package driverstatus

import android.content.Context
import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DriverStatusManager(val context: Context) {
    private val _status = MutableStateFlow("SHIFT_ENDED")

    val status: StateFlow<String> = _status.asStateFlow()

    var queueSize = 0
    var shiftId: String? = null
    var onlineIdleLocations: List<ShiftLocation> = emptyList()
    var heatmapLocations: List<ShiftLocation> = emptyList()

    fun setStatus(status: String) {
        // Setting a value equal to the current one emits nothing new to collectors.
        _status.value = status
    }
}
