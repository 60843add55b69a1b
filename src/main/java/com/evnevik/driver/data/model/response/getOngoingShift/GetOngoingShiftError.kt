/*
 * Says why no ongoing shift came back: ShiftRepository maps HTTP 404 to Unavailable and every
 * other failure to Failed.
 */
package com.evnevik.driver.data.model.response.getOngoingShift

sealed class GetOngoingShiftError {
    object Unavailable : GetOngoingShiftError()
    object Failed : GetOngoingShiftError()
}
