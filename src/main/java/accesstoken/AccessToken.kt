/*
 * Token set stored as JSON by AccessTokenRepository; empty defaults mean none saved.
 */
package accesstoken

data class AccessToken(
    val accessToken: String = "",
    val expiresIn: Long = 0,
    val refreshToken: String = "",
    val tokenType: String = "Bearer",
    val idToken: String = ""
)
