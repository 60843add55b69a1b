/*
 * Turns a callback-based Retrofit geocode call into a coroutine result: the caller suspends on the
 * continuation, and whichever callback Retrofit invokes resumes it with Success or Failure.
 */
package maps

import com.evnevik.driver.data.model.map.GeocodeResponse
import com.evnevik.driver.data.model.waypoint.Waypoint
import com.evnevik.driver.data.repository.map.MapsRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import result.Failure
import result.Result2
import result.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** Resumes with the first address found at the point, which becomes the service's last waypoint. */
class GeocodeCallback(
    private val continuation: Continuation<Result2<Throwable, Waypoint?>>,
    private val latitude: Double,
    private val longitude: Double,
    private val latLngService: MapsRepository
) : Callback<GeocodeResponse> {
    override fun onResponse(call: Call<GeocodeResponse>, response: Response<GeocodeResponse>) {
        // A non-2xx reply becomes Failure(HttpException), so callers can read the HTTP code; the
        // body is not parsed.
        if (!response.isSuccessful) return continuation.resume(Failure(HttpException(response)))
        val waypoint = response.body()?.results?.firstOrNull()
            ?.let { Waypoint(latitude, longitude, it.formattedAddress) }
        // Only a found address replaces lastWaypoint; an empty result list keeps the old one and
        // resumes with Success(null).
        waypoint?.let { latLngService.lastWaypoint = it }
        continuation.resume(Success(waypoint))
    }

    override fun onFailure(call: Call<GeocodeResponse>, t: Throwable) = continuation.resume(Failure(t))
}
