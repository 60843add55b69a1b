/*
 * Wraps Google Places autocomplete and place lookup, heatmap and price-surge API calls, and
 * reverse geocoding behind suspending functions that return Result2 values. The constructor reads
 * the Maps API key from manifest metadata and initializes Places with it. It then builds a
 * colon-separated, uppercase SHA-1 fingerprint of the app's signing certificate and creates the
 * Places client and a first session token. Autocomplete requests and place fetches share
 * sessionToken, and a successful place fetch replaces it, so one session covers the predictions
 * that come before a single place lookup. Reverse geocoding sends the package name, fingerprint
 * and key with each request, and returns early when the rounded coordinates match lastWaypoint.
 */
package com.evnevik.driver.data.repository.map

import analytics.Analytics
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.evnevik.driver.data.model.PredictionResult
import com.evnevik.driver.data.model.waypoint.Waypoint
import com.evnevik.driver.data.repository.BaseRepository
import com.evnevik.driver.data.utils.tenant.TenantFlavor
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import maps.GeocodeApiService
import maps.GeocodeCallback
import maps.MapsApiService
import result.Failure
import result.Result2
import result.Success
import tenant.TenantConfig

class MapsRepository(
    private val api: MapsApiService,
    private val geocoder: GeocodeApiService,
    private val context: Context
) : BaseRepository() {
    private val apiKey: String
    private val packageName = context.packageName
    private val signatureHash: String
    private val placesClient: PlacesClient
    private var sessionToken: AutocompleteSessionToken
    /**
     * This is public and read by reverseGeocode for its early return; no method in this class
     * assigns it.
     */
    var lastWaypoint: Waypoint? = null

    init {
        // On Android 13 and later the flags must be wrapped in ApplicationInfoFlags, while earlier
        // versions take the int flag directly.
        val ai = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getApplicationInfo(
                context.packageName,
                android.content.pm.PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        }
        val bundle = ai.metaData
        apiKey = bundle.getString("com.google.android.geo.API_KEY") ?: ""

        Places.initialize(context, apiKey)

        signatureHash = try {
            // From API 28 the first entry of the signing certificate history is used; older
            // versions use the first legacy signature.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo.signingCertificateHistory.first()
            } else {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures.first()
            }
            val md = MessageDigest.getInstance("SHA1")
            md.update(info.toByteArray())
            val digest = md.digest()
            val format = StringBuilder()
            // Each digest byte becomes two uppercase hex digits joined by colons. For example,
            // byte 0x0A masked to 10 gives "a", which is padded to "0A". A 20-byte SHA-1 digest
            // therefore yields a 59-character string.
            for (i in digest.indices) {
                if (i != 0) format.append(":")
                var appendString = Integer.toHexString(0xFF and digest[i].toInt())
                if (appendString.length == 1) format.append("0")
                appendString = appendString.uppercase()
                format.append(appendString)
            }
            format.toString()
        } catch (e: Exception) {
            ""
        }

        placesClient = Places.createClient(context)
        sessionToken = AutocompleteSessionToken.newInstance()
    }

    suspend fun getAutoCompletePredictions(
        query: String
    ) = suspendCoroutine { cont ->
        // Create a new programmatic Place Autocomplete request in Places SDK for Android
        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(sessionToken)
            .setQuery(query)
            .setCountries(
                when (TenantConfig.flavor) {
                    // Predictions are limited to one country per tenant flavor, and every flavor
                    // other than these two is limited to "MT".
                    TenantFlavor.ROMANIA_VMS -> "RO"
                    TenantFlavor.GREECE_TAXIGR -> "GR"
                    else -> "MT"
                }
            ).build()

        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                val resultList = mutableListOf<PredictionResult>()

                for (prediction in response.autocompletePredictions) {
                    resultList.add(
                        PredictionResult(
                            placeId = prediction.placeId,
                            primaryText = prediction.getPrimaryText(null).toString(),
                            secondaryText = prediction.getSecondaryText(null).toString()
                        )
                    )
                }

                // The results are re-sorted alphabetically by primary text, so the order returned
                // by Places is not kept.
                cont.resume(Success(resultList.sortedBy { it.primaryText }))
            }.addOnFailureListener {
                cont.resumeWithException(it)
            }
    }

    suspend fun getHeatMap() = execute("Error fetching heatmap") {
        val response = api.getHeatMap()
        // On a successful status the body is returned as non-null; on any other status the fixed
        // heatmap message is the failure.
        if (response.raw().isSuccessful) Success(response.body()!!) else Failure("Error fetching heatmap")
    }

    suspend fun getPlaceLocation(
        placeId: String
    ) = suspendCoroutine { cont ->
        val fetchPlaceRequest = FetchPlaceRequest.builder(
            placeId,
            listOf(Place.Field.LAT_LNG)
        ).setSessionToken(sessionToken).build()

        placesClient.fetchPlace(fetchPlaceRequest)
            .addOnSuccessListener {
                // A new token is created only after a successful fetch, which closes the session
                // that grouped the earlier autocomplete requests. A failed fetch keeps the current
                // token.
                sessionToken = AutocompleteSessionToken.newInstance()
                Analytics.logEvent(context, "api_call_places_autocomplete_session", null)
                cont.resume(Success(it.place.latLng))
            }.addOnFailureListener {
                cont.resumeWithException(it)
            }
    }

    suspend fun getPriceSurgeAreas(zone: String) = execute("Error getting price surge areas") {
        val response = api.getPriceSurgeAreas(zone)
        // Unlike getHeatMap, the body may be null on success, and the failure carries the HTTP
        // status message.
        if (response.raw().isSuccessful) Success(response.body()) else Failure(response.raw().message)
    }

    suspend fun reverseGeocode(
        lng: LatLng
    ) : Result2<Throwable, Waypoint?> {
        // Coordinates are rounded to six decimals with a dot separator, so the formatted text
        // parses back to Double in any locale. For example, 35.8989716 becomes 35.898972 before it
        // is compared with the cached waypoint.
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.decimalSeparator = '.'
        val df = DecimalFormat("0.000000", symbols)
        val latitude = df.format(lng.latitude).toDouble()
        val longitude = df.format(lng.longitude).toDouble()

        lastWaypoint?.let {
            if (latitude == it.latitude && longitude == it.longitude) {
                return Success(it)
            }
        }

        // The request sends the unrounded coordinates, while the callback receives the rounded
        // ones.
        val latlng  = "${lng.latitude},${lng.longitude}"
        Analytics.logEvent(context, "api_call_google_maps_geocode", null)
        // The enqueued call is completed by GeocodeCallback, which holds the continuation, the
        // rounded coordinates and this repository as latLngService.
        return suspendCoroutine { continuation ->
            geocoder.geocode(
                packageName,
                signatureHash,
                latlng,
                apiKey,
                "en",
                "street_address|route|airport|locality|park|point_of_interest"
                ).enqueue(GeocodeCallback(
                    continuation = continuation,
                    latitude = latitude,
                    longitude = longitude,
                    latLngService = this
                )
            )
        }
    }
}
