/*
 * Builds screen-scoped objects for the listed ViewModel classes and the repositories they need.
 * create turns a ViewModel class name into its position in a fixed list and passes that position,
 * the app component and this component to ScreenProviderFactory. The static helpers take the
 * component as an argument and build Retrofit services through the app component's service
 * generator.
 */
package app.di

import bookingdetails.BookingDetailsViewModel
import bookinghistory.BookingHistoryViewModel
import com.evnevik.driver.data.repository.driver.DriverRepository
import com.evnevik.driver.data.repository.map.MapsRepository
import com.evnevik.driver.data.repository.vehicletype.VehicleTypeRepository
import com.evnevik.driver.feature.booking.BookingViewModel
import com.evnevik.driver.feature.booking.ui.map.BookingMapViewModel
import com.evnevik.driver.feature.login.LoginViewModel
import com.evnevik.driver.feature.main.ui.HomeViewModel
import com.evnevik.driver.feature.main.ui.MainViewModel
import com.evnevik.driver.feature.main.ui.fragment.home.adyen.AdyenViewModel
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import com.evnevik.driver.feature.statistics.ui.StatisticsViewModel
import com.evnevik.driver.feature.trips.ui.TripsViewModel
import login.DriverApiService
import dagger.internal.Preconditions
import maps.GeocodeApiService
import maps.MapsApiService
import navigation.NavigationViewModel
import network.ServiceGenerator
import shiftsetup.ShiftSetupViewModel
import tenantinfo.TenantViewModel

class RetainedComponent(val appComponent: AppComponent) {

    fun create(className: String): Any? {
        // Matching uses the exact Java binary name, so BookingViewModel's name gives index 1; a
        // class that is not in the list gives -1.
        val index = viewModels.indexOf(className)
        // An unknown class returns null rather than throwing, so callers must handle a missing
        // result.
        return if (index < 0) null else ScreenProviderFactory(appComponent, this, index).get()
    }

    companion object {
        /**
         * Only list positions reach ScreenProviderFactory, so inserting or reordering entries
         * changes the index that each class name yields.
         */
        private val viewModels = listOf(
            AdyenViewModel::class, BookingViewModel::class, NavigationViewModel::class, HomeViewModel::class,
            LoginViewModel::class, MainViewModel::class, BookingMapViewModel::class, BookingDetailsViewModel::class,
            TripsViewModel::class, SettingsViewModel::class, TenantViewModel::class, ShiftSetupViewModel::class,
            StatisticsViewModel::class, BookingHistoryViewModel::class
        ).map { it.java.name }

        /**
         * Casts the factory's result, so anything other than a ServiceGenerator throws
         * ClassCastException.
         */
        private fun generator(module: RetainedComponent) =
            module.appComponent.serviceGeneratorFactory.get() as ServiceGenerator

        @JvmStatic
        fun createDriverRepository(module: RetainedComponent): DriverRepository {
            val api: DriverApiService = generator(module).createService("https://driverext.example/", DriverApiService::class.java, true, true)
            // Throws NullPointerException if createService returned null, instead of building a
            // repository around null.
            Preconditions.checkNotNullFromProvides(api)
            return DriverRepository(api)
        }

        @JvmStatic
        fun createMapRepository(module: RetainedComponent): MapsRepository {
            val api: MapsApiService = generator(module).createService("https://driverext.example/", MapsApiService::class.java, true, true)
            // The geocoder gets its own base URL and a false last flag, unlike the driver backend
            // services.
            val geocoder: GeocodeApiService = generator(module).createService("https://maps.googleapis.com/", GeocodeApiService::class.java, true, false)
            return MapsRepository(api, geocoder, module.appComponent.context)
        }

        /**
         * Needs no services; each call returns a new instance.
         */
        @JvmStatic
        fun createVehicleTypeRepository(module: RetainedComponent): VehicleTypeRepository = VehicleTypeRepository()
    }
}
