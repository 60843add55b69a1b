package app.topsheet

import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation

/** [radius]: a message not shown yet; [isEnabled]: a status change is in flight. */
data class TopSheetState(
    val radius: String? = null,
    val isEnabled: Boolean = false,
    val sheetVisible: Boolean? = null,
    val showOnlineIdle: Boolean? = null,
    val markers: List<ShiftLocation> = emptyList()
)
