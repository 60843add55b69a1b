package vehiclelocation

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.Path

interface VehicleLocationApi {
    /** Removes the live location published for the vehicle [numberPlate] (upper case, no . # $ [ ]). */
    @DELETE("api/v1/vehicle-locations/{numberPlate}")
    fun delete(@Path("numberPlate") numberPlate: String): Completable
}
