package navigation

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.map.MapsRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository

/** The turn-by-turn screen's view model; no screen of this app shows it yet. */
class NavigationViewModel(
    mapsRepository: MapsRepository,
    bookingRepository: BookingRepository,
    vehicleLocationRepository: VehicleLocationRepository
) : ViewModel()
