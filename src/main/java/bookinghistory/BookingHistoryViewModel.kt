package bookinghistory

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.booking.BookingRepository

/** The booking history screen's view model; no screen of this app shows it yet. */
class BookingHistoryViewModel(bookingRepository: BookingRepository) : ViewModel()
