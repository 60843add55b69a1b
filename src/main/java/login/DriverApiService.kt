package login

import app.documents.DocumentsState
import com.evnevik.driver.data.model.Amount
import com.evnevik.driver.data.model.DriverProfile
import com.evnevik.driver.data.model.request.DriverLoginRequest
import com.evnevik.driver.data.model.response.driver.DriverRadius
import com.evnevik.driver.data.model.response.driver.DriverStatistics
import com.evnevik.driver.data.model.response.driver.DriverStatus
import com.evnevik.driver.data.model.result.LoginSuccess
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The driver backend's driver endpoints; all but [login] need the bearer token. */
interface DriverApiService {
    /** 200 with the tokens, 401 wrong credentials, 403 no shift, 409 no fleet. */
    @POST("api/v1/driver/login")
    suspend fun login(@Body request: DriverLoginRequest): Response<LoginSuccess.Success>

    /**
     * The map is sent as a JSON object in the request body; Response<Unit> means callers only read
     * the status code.
     */
    @PUT("api/v1/driver/fcm-token")
    suspend fun updateFcmToken(@Body body: Map<String, String>): Response<Unit>

    /**
     * Returns the raw Response, so callers check isSuccessful and the code themselves rather than
     * catching HttpException.
     */
    @GET("api/v1/driver/statistics")
    suspend fun getStatistics(): Response<DriverStatistics>

    @GET("api/v1/driver/cash-collected")
    suspend fun getCashCollected(): Response<Amount>

    @GET("api/v1/driver/status")
    suspend fun getDriverStatus(): Response<DriverStatus>

    @GET("api/v1/driver/profile")
    suspend fun getProfile(): Response<DriverProfile>

    /**
     * The radius travels as a query parameter even though this is a GET, e.g. 5 gives
     * api/v1/driver/radius?radius=5.
     */
    @GET("api/v1/driver/radius")
    suspend fun getDriverRadius(@Query("radius") radius: Int): Response<DriverRadius>

    /**
     * The body is parsed into DocumentsState, not into a model from the data package.
     */
    @GET("api/v1/driver/documents/status")
    suspend fun getDocumentsStatus(): Response<DocumentsState>
}
