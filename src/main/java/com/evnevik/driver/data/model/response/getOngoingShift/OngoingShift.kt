/*
 * Shape of the ongoing-shift reply: id, status, number plate, cash summary, and location lists for
 * the heatmap and the area, either of which may be null.
 */
package com.evnevik.driver.data.model.response.getOngoingShift

import com.evnevik.driver.data.model.Amount

data class OngoingShift(val shiftId: Long, val status: String, val shiftDetails: ShiftDetails, val area: Area)

data class ShiftDetails(
    val numberPlate: String,
    val cashSummary: CashSummary,
    val heatmapLocations: List<ShiftLocation>?
)

data class CashSummary(val amount: Amount)

data class Area(val locations: List<ShiftLocation>?)

data class ShiftLocation(val latitude: Double, val longitude: Double)
