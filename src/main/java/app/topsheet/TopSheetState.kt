package app.topsheet

import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation

/**
 * [radius] is a message about a radius change not shown yet; [isEnabled] is true while an online
 * status change is in flight; [markers] are the shift's online/idle locations.
 */
data class TopSheetState(
    val radius: String? = null,
    val isEnabled: Boolean = false,
    val sheetVisible: Boolean? = null,
    val showOnlineIdle: Boolean? = null,
    val markers: List<ShiftLocation> = emptyList()
)
