/*
 * Retrofit endpoints for pre-order and post-order booking pages, the booking count and rejection.
 * Each suspends and returns a Response, so HTTP error codes arrive as unsuccessful responses with
 * a null body rather than as exceptions.
 */
package booking

import com.evnevik.driver.data.model.event.booking.Booking
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Driver backend bookings. Pages count from 0; a page shorter than [size] is the last. */
interface BookingApi {
    @GET("bookings/pre-order")
    suspend fun getPreOrderRides(@Query("page") page: Int, @Query("size") size: Int): Response<List<Booking>>

    @GET("bookings/post-order")
    suspend fun getPostOrderRides(@Query("page") page: Int, @Query("size") size: Int): Response<List<Booking>>

    @GET("bookings/count")
    suspend fun getBookingsCount(): Response<BookingsCount>

    /**
     * The booking id goes into the path and the reason travels in the body.
     */
    @POST("bookings/{id}/reject")
    suspend fun rejectBooking(@Path("id") id: Long, @Body body: RejectBookingRequest): Response<Unit>
}

data class BookingsCount(val count: Int)

data class RejectBookingRequest(val reasonId: String)
