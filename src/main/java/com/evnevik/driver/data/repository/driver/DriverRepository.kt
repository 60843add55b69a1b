/*
 * Wraps each driver endpoint in BaseRepository.call. Every method therefore returns a Result2
 * whose failure is a fixed message naming the operation, given alike for exceptions, error codes
 * and empty bodies.
 */
package com.evnevik.driver.data.repository.driver

import com.evnevik.driver.data.repository.BaseRepository
import login.DriverApiService

class DriverRepository(private val api: DriverApiService) : BaseRepository() {

    /**
     * Sends the token as a one-entry map under the key token.
     */
    suspend fun updateFcmToken(token: String) = call("Error updating the FCM token") { api.updateFcmToken(mapOf("token" to token)) }

    suspend fun getStatistics() = call("Error fetching statistics") { api.getStatistics() }

    suspend fun getCashCollected() = call("Error fetching cash collected") { api.getCashCollected() }

    suspend fun getDriverStatus() = call("Error fetching driver status") { api.getDriverStatus() }

    suspend fun getProfile() = call("Error fetching profile") { api.getProfile() }

    suspend fun getDriverRadius(radius: Int) = call("Error fetching driver radius") { api.getDriverRadius(radius) }

    suspend fun getDocumentsStatus() = call("Error fetching documents status") { api.getDocumentsStatus() }
}
