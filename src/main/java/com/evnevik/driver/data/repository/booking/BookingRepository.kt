/*
 * Reads booking data from the booking API: a count of bookings, paged ride lists for pre- or
 * post-order rides, and rejection of a booking with a reason id. The private paging source turns
 * page numbers into API calls and works out the next page from how full each returned page is.
 */
package com.evnevik.driver.data.repository.booking

import androidx.paging.PagingSource
import androidx.paging.PagingState
import booking.BookingApi
import booking.RejectBookingRequest
import com.evnevik.driver.data.model.event.booking.Booking
import database.BookingDao
import prefs.PreferencesStore
import retrofit2.HttpException
import retrofit2.Response
import rides.RideType
import java.io.IOException

class BookingRepository(
    private val api: BookingApi,
    bookingDao: BookingDao,
    preferences: PreferencesStore
) {
    /**
     * Returns 0 when the body or its count is missing, or when the request fails with IOException.
     */
    suspend fun getBookingsCount(): Int = try {
        api.getBookingsCount().body()?.count ?: 0
    } catch (e: IOException) {
        0
    }

    /**
     * Builds a new paging source on each call, because Paging needs a fresh one after
     * invalidation. RideType.Pre picks the pre-order endpoint; any other type picks the post-order
     * one.
     */
    fun rides(type: RideType): PagingSource<Int, Booking> = RidesPagingSource { page, size ->
        if (type == RideType.Pre) api.getPreOrderRides(page, size) else api.getPostOrderRides(page, size)
    }

    suspend fun rejectBooking(id: Long, reasonId: String): Response<Unit> =
        api.rejectBooking(id, RejectBookingRequest(reasonId))
}

private class RidesPagingSource(
    private val fetch: suspend (page: Int, size: Int) -> Response<List<Booking>>
) : PagingSource<Int, Booking>() {

    /**
     * Returning null makes a refresh start again from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Booking>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Booking> {
        // The first load has no key, so it starts at page 0.
        val page = params.key ?: 0
        return try {
            val response = fetch(page, params.loadSize)
            val rides = response.body()
            if (!response.isSuccessful || rides == null) {
                // A non-2xx code or a missing body is reported as an HttpException built from the
                // response.
                LoadResult.Error(HttpException(response))
            } else {
                // Paging only moves forward here, so the previous key is null. With loadSize 20, a
                // page of 20 rides gives next key page + 1, while a page of 7 rides ends the list.
                LoadResult.Page(rides, null, if (rides.size < params.loadSize) null else page + 1)
            }
        } catch (e: IOException) {
            LoadResult.Error(e)
        }
    }
}
