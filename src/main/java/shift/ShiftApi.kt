package shift

import com.evnevik.driver.data.model.response.getOngoingShift.OngoingShift
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ShiftApi {
    /** The driver's current shift; 404 when there is none. */
    @GET("api/v1/driver/shifts/ongoing")
    suspend fun getOngoingShift(): Response<OngoingShift>

    /** Body {"status": "STARTED"}; answers the changed shift. */
    @PUT("api/v1/driver/shifts/{shiftId}/status")
    suspend fun updateShiftStatus(@Path("shiftId") shiftId: Long, @Body body: Map<String, String>): Response<OngoingShift>

    /** Answers the shift, now ENDED. */
    @POST("api/v1/driver/shifts/{shiftId}/end")
    suspend fun endShift(@Path("shiftId") shiftId: Long): Response<OngoingShift>
}
