/*
 * ViewModel built with a BookingRepository; RetainedComponent lists its class name.
 */
package bookinghistory

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.booking.BookingRepository

class BookingHistoryViewModel(bookingRepository: BookingRepository) : ViewModel()
