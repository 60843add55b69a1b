/*
 * A route point's coordinates and address.
 */
package com.evnevik.driver.data.model.waypoint

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class Waypoint(
    val latitude: Double,
    val longitude: Double,
    val address: String
) : Parcelable {
    /**
     * Rebuilt from the coordinates on each read and left out of the parcel, so it always matches
     * them.
     */
    @IgnoredOnParcel
    val latLng: LatLng get() = LatLng(latitude, longitude)
}
