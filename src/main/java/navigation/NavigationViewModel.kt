/*
 * A ViewModel constructed from maps, booking and vehicle-location repositories, which its
 * constructor takes as plain parameters.
 */
package navigation

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.map.MapsRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository

class NavigationViewModel(
    mapsRepository: MapsRepository,
    bookingRepository: BookingRepository,
    vehicleLocationRepository: VehicleLocationRepository
) : ViewModel()
