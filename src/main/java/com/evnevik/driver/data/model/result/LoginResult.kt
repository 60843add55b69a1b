/*
 * Separates a failed login, which carries a message, from a successful one carrying the tokens,
 * the expiry, and the driver's id and role.
 */
package com.evnevik.driver.data.model.result

sealed class LoginError(val message: String) {
    class Error(message: String) : LoginError(message)
}

sealed class LoginSuccess {
    data class Success(
        val token: String,
        val refreshToken: String,
        val expiresIn: Long,
        val idToken: String,
        val user: User
    ) : LoginSuccess()

    data class User(val driverId: String, val role: String)
}
