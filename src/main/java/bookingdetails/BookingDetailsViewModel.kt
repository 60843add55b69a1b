package bookingdetails

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.booking.BookingRepository

/** The booking details screen's view model; no screen of this app shows it yet. */
class BookingDetailsViewModel(bookingRepository: BookingRepository) : ViewModel()
