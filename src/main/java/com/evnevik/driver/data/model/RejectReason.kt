/*
 * Lists the reasons a driver can give to reject a booking, each with a numeric id and a string
 * resource for its title.
 */
package com.evnevik.driver.data.model

import androidx.annotation.StringRes
import com.evnevik.driver.R

enum class RejectReason(val id: Int, @StringRes val titleRes: Int) {
    TOO_FAR(1, R.string.reject_reason_too_far),
    ON_BREAK(2, R.string.reject_reason_on_break),
    VEHICLE_PROBLEM(3, R.string.reject_reason_vehicle),
    OTHER(4, R.string.reject_reason_other)
}
