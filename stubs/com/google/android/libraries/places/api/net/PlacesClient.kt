// Stand-in for the Places SDK's client, requests and responses: the client asks the places
// endpoints (GET maps/api/place/autocomplete/json -> {"predictions":[{"place_id","main_text",
// "secondary_text"}]}, GET maps/api/place/details/json -> {"result":{"lat","lng"}}) and completes
// Play services' real Tasks.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class FindAutocompletePredictionsRequest(
    val sessionToken: AutocompleteSessionToken?, val query: String, val countries: List<String>
) {
    class Builder {
        private var token: AutocompleteSessionToken? = null
        private var query = ""
        private var countries = listOf<String>()
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun setQuery(query: String) = apply { this.query = query }
        fun setCountries(vararg countries: String) = apply { this.countries = countries.toList() }
        fun build() = FindAutocompletePredictionsRequest(token, query, countries)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FetchPlaceRequest(val placeId: String, val placeFields: List<Place.Field>, val sessionToken: AutocompleteSessionToken?) {
    class Builder(private val placeId: String, private val fields: List<Place.Field>) {
        private var token: AutocompleteSessionToken? = null
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun build() = FetchPlaceRequest(placeId, fields, token)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceResponse(val place: Place)

class PlacesClient(private val baseUrl: HttpUrl, private val apiKey: String) {
    private val http = OkHttpClient()

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest) =
        get("autocomplete", "input" to request.query, "sessiontoken" to request.sessionToken?.toString(),
            "components" to request.countries.joinToString("|") { "country:$it" }) { json ->
            FindAutocompletePredictionsResponse(json.getAsJsonArray("predictions").map {
                val p = it.asJsonObject
                AutocompletePrediction(p["place_id"].asString, p["main_text"].asString, p["secondary_text"].asString)
            })
        }

    fun fetchPlace(request: FetchPlaceRequest) =
        get("details", "place_id" to request.placeId, "sessiontoken" to request.sessionToken?.toString(),
            "fields" to request.placeFields.joinToString(",") { it.name.lowercase() }) { json ->
            val r = json.getAsJsonObject("result")
            FetchPlaceResponse(Place(LatLng(r["lat"].asDouble, r["lng"].asDouble)))
        }

    /**
     * Every call goes over HTTP to baseUrl, with the key as a query parameter. The Places SDK
     * instead sends its own requests to Google and offers no configurable host.
     */
    private fun <T> get(endpoint: String, vararg query: Pair<String, String?>, parse: (JsonObject) -> T): Task<T> {
        val url = baseUrl.newBuilder().addPathSegments("maps/api/place/$endpoint/json").addQueryParameter("key", apiKey)
        query.forEach { (k, v) -> url.addQueryParameter(k, v) }
        val source = TaskCompletionSource<T>()
        http.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = source.setException(e)

            override fun onResponse(call: Call, response: Response) = response.use {
                try {
                    // Failures surface as IOException or as parse exceptions, not as the
                    // ApiException that the Places SDK's tasks fail with.
                    if (!it.isSuccessful) throw IOException("${it.code} ${it.message}")
                    source.setResult(parse(JsonParser.parseString(it.body!!.string()).asJsonObject))
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
        })
        return source.task
    }
}
