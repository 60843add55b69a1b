// Stand-in for MoEngage's orientation parser (not served): the set of listed orientations.
package com.moengage.inapp.internal

import org.json.JSONArray

object i {
    fun m(array: JSONArray): Set<String> =
        (0 until array.length()).mapTo(LinkedHashSet()) { array.getString(it).uppercase() }
}
