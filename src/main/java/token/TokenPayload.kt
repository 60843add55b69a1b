package token

import com.evnevik.driver.data.model.DriverProfile

/** The JSON that the token URL carries: the driver's tokens, role and profile. */
data class TokenPayload(
    val accessToken: String,
    val expiresIn: Long,
    val refreshToken: String,
    val tokenType: String,
    val role: String,
    val idToken: String,
    val profile: DriverProfile,
)
