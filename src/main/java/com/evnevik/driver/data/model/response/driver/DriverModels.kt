/*
 * Driver statistics with earnings as an Amount, a status string, and the allowed radius with its
 * lower and upper bounds.
 */
package com.evnevik.driver.data.model.response.driver

import com.evnevik.driver.data.model.Amount

data class DriverStatistics(val completedTrips: Int, val acceptanceRate: Double, val earnings: Amount)

data class DriverStatus(val status: String)

data class DriverRadius(val allowedRadius: Int, val minAllowedRadius: Int, val maxAllowedRadius: Int)
