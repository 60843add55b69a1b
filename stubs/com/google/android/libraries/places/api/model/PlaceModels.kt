// Stand-in for the Places SDK's model classes (Places 6.x lacks Place.Field.LAT_LNG and Place.latLng).
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String) {
    /**
     * The style is ignored here, while the Places SDK applies it to the substrings the query
     * matched.
     */
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primary)
    fun getSecondaryText(style: CharacterStyle?) = SpannableString(secondary)
}

class Place(val latLng: LatLng?) {
    enum class Field { LAT_LNG }
}
