/*
 * Declares an empty vehicle type repository with no constructor parameters.
 */
package com.evnevik.driver.data.repository.vehicletype

class VehicleTypeRepository
