package com.evnevik.driver.data.model.response.getOngoingShift

sealed class GetOngoingShiftError {
    /** The driver has no ongoing shift (HTTP 404). */
    object Unavailable : GetOngoingShiftError()
    object Failed : GetOngoingShiftError()
}
