/*
 * Deletes a vehicle's location record by number plate, as an RxJava Completable.
 */
package com.evnevik.driver.data.repository.vehicleLocation

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import vehiclelocation.VehicleLocationApi

class VehicleLocationRepository(private val api: VehicleLocationApi) {

    /**
     * Nothing is sent until the Completable is subscribed; the request then runs on the IO
     * scheduler.
     */
    fun delete(numberPlate: String): Completable = api.delete(numberPlate).subscribeOn(Schedulers.io())
}
