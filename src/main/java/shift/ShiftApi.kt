/*
 * Retrofit endpoints for the driver's shift: fetch the ongoing one, change its status, or end it;
 * the last two put the shift id in the path and return the updated shift.
 */
package shift

import com.evnevik.driver.data.model.response.getOngoingShift.OngoingShift
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ShiftApi {
    @GET("api/v1/driver/shifts/ongoing")
    suspend fun getOngoingShift(): Response<OngoingShift>

    @PUT("api/v1/driver/shifts/{shiftId}/status")
    suspend fun updateShiftStatus(@Path("shiftId") shiftId: Long, @Body body: Map<String, String>): Response<OngoingShift>

    @POST("api/v1/driver/shifts/{shiftId}/end")
    suspend fun endShift(@Path("shiftId") shiftId: Long): Response<OngoingShift>
}
