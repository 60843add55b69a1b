/*
 * Deletes a vehicle's location by number plate; the Completable return needs the Rx call adapter.
 */
package vehiclelocation

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.Path

interface VehicleLocationApi {
    @DELETE("api/v1/vehicle-locations/{numberPlate}")
    fun delete(@Path("numberPlate") numberPlate: String): Completable
}
