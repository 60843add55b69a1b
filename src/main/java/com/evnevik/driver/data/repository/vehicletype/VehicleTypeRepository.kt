package com.evnevik.driver.data.repository.vehicletype

/** The vehicle types a shift can be set up with. */
class VehicleTypeRepository
