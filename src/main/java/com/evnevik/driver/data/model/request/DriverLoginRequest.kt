/*
 * Carries the username, password and fleet code for a driver login request.
 */
package com.evnevik.driver.data.model.request

data class DriverLoginRequest(val username: String, val password: String, val fleetCode: String)
