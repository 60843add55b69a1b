/*
 * Retrofit endpoint that trades a stored refresh token for a new AccessToken.
 */
package accesstoken

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AccessTokenApi {
    @POST("api/v1/driver/token/refresh")
    fun refresh(@Body body: Map<String, String>): Call<AccessToken>
}
