package accesstoken

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AccessTokenApi {
    /** Body {"refreshToken": "..."}; answers a new [AccessToken]. Synchronous: OkHttp's authenticator calls it. */
    @POST("api/v1/driver/token/refresh")
    fun refresh(@Body body: Map<String, String>): Call<AccessToken>
}
