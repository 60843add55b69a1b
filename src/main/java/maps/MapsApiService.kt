/*
 * Holds two Retrofit interfaces: suspend calls returning Response for the app backend, and a
 * Call-based geocode request that callers enqueue with a callback such as GeocodeCallback.
 */
package maps

import com.evnevik.driver.data.model.map.GeocodeResponse
import com.evnevik.driver.data.model.response.getOngoingShift.ShiftLocation
import com.evnevik.driver.data.model.map.SurgeArea
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface MapsApiService {
    @GET("api/v1/maps/heatmap")
    suspend fun getHeatMap(): Response<List<ShiftLocation>>

    @GET("api/v1/maps/price-surge-areas")
    suspend fun getPriceSurgeAreas(@Query("zone") zone: String): Response<List<SurgeArea>>
}

interface GeocodeApiService {
    /**
     * Follows the Google Geocoding web API path, where the package and certificate headers let an
     * Android-restricted key be checked; latlng is one string such as "35.9,14.5".
     */
    @GET("maps/api/geocode/json")
    fun geocode(
        @Header("X-Android-Package") packageName: String,
        @Header("X-Android-Cert") signatureHash: String,
        @Query("latlng") latlng: String,
        @Query("key") apiKey: String,
        @Query("language") language: String,
        @Query("result_type") resultTypes: String
    ): Call<GeocodeResponse>
}
