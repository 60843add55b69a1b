/*
 * Map data: named surge areas with a multiplier and boundary points, and the Gson shape of a
 * geocoding reply whose results list may be absent.
 */
package com.evnevik.driver.data.model.map

import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import com.google.gson.annotations.SerializedName

data class SurgeArea(val name: String, val multiplier: Double, val points: List<ShiftLocation>)

data class GeocodeResponse(val results: List<GeocodeResult>?)

/**
 * The JSON field formatted_address maps to formattedAddress.
 */
data class GeocodeResult(@SerializedName("formatted_address") val formattedAddress: String)
