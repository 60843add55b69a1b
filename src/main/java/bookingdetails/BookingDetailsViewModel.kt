/*
 * ViewModel built with a BookingRepository; RetainedComponent lists its class name.
 */
package bookingdetails

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.booking.BookingRepository

class BookingDetailsViewModel(bookingRepository: BookingRepository) : ViewModel()
