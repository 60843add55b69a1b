/*
 * Builds screen view models on demand. Each instance is bound to one providerIndex, and every
 * get() constructs a brand-new view model for that index. Dependencies come from two places:
 * memoized singletons read from the AppComponent providers, and uncached repositories made by the
 * AppComponent and RetainedComponent companion factories, so two view models never share those
 * repositories. An index outside 0 to 13 throws AssertionError carrying the index. If a provider
 * returns the wrong type, the casts on its result throw ClassCastException.
 */
package app.di

import accesstoken.AccessTokenRepository
import activity.ActivityProvider
import appstate.AppStateProvider
import bookingdetails.BookingDetailsViewModel
import bookinghistory.BookingHistoryViewModel
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.data.repository.login.LoginRepository
import com.evnevik.driver.data.repository.statistics.StatisticsRepository
import com.evnevik.driver.data.repository.tenant.TenantRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import com.evnevik.driver.data.utils.theme.ThemeManager
import com.evnevik.driver.feature.booking.BookingViewModel
import com.evnevik.driver.feature.booking.ui.map.BookingMapViewModel
import com.evnevik.driver.feature.login.LoginViewModel
import com.evnevik.driver.feature.main.ui.HomeViewModel
import com.evnevik.driver.feature.main.ui.MainViewModel
import com.evnevik.driver.feature.main.ui.fragment.home.adyen.AdyenViewModel
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import com.evnevik.driver.feature.statistics.ui.StatisticsViewModel
import com.evnevik.driver.feature.trips.ui.TripsViewModel
import dagger.internal.Preconditions
import dagger.internal.Provider
import helper.ContextHelper
import login.DriverApiService
import navigation.NavigationViewModel
import network.ServiceGenerator
import network.TokenGenerator
import prefs.PreferencesStore
import shiftsetup.ShiftSetupViewModel
import statistics.StatisticsApi
import tenantinfo.TenantViewModel

/**
 * Holds both components. Most dependencies come from component, but index 4 and index 12 reach the
 * service generator, and index 4 also the preferences, through module.appComponent.
 */
class ScreenProviderFactory(
    val component: AppComponent,
    val module: RetainedComponent,
    val providerIndex: Int
) : Provider<Any> {

    /**
     * Nothing is kept here, so each call repeats all repository and API construction for the
     * chosen index.
     */
    override fun get(): Any {
        return when (providerIndex) {
            0 -> {
                AdyenViewModel(
                    RetainedComponent.createDriverRepository(module),
                    component.preferencesProvider.get() as PreferencesStore
                )
            }

            1 -> {
                // The shift, booking and scattering repositories are new instances from the
                // companion factories; preferences, context helper, tenant and vehicle location
                // come from singletons.
                BookingViewModel(
                    AppComponent.createShiftRepository(component),
                    AppComponent.createBookingRepository(component),
                    component.preferencesProvider.get() as PreferencesStore,
                    component.contextHelperProvider.get() as ContextHelper,
                    AppComponent.createScatteringRepository(component),
                    component.tenantProvider.get() as TenantRepository,
                    component.vehicleLocationProvider.get() as VehicleLocationRepository
                )
            }

            2 -> {
                // Shares the vehicle-location singleton with indexes 1, 5 and 6, while its map and
                // booking repositories are built fresh for this model alone.
                NavigationViewModel(
                    RetainedComponent.createMapRepository(module),
                    AppComponent.createBookingRepository(component),
                    component.vehicleLocationProvider.get() as VehicleLocationRepository
                )
            }

            3 -> {
                HomeViewModel(
                    RetainedComponent.createDriverRepository(module),
                    AppComponent.createShiftRepository(component),
                    component.preferencesProvider.get() as PreferencesStore,
                    component.contextHelperProvider.get() as ContextHelper
                )
            }

            // The login screen gets its own LoginRepository built inline. Its DriverApiService
            // passes false as the last createService flag, unlike the booking, shift and
            // statistics APIs, which pass true.
            4 -> {
                val appComponent = module.appComponent
                val api: DriverApiService = (appComponent.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                    "https://driverext.example/",
                    DriverApiService::class.java,
                    true,
                    false
                )
                Preconditions.checkNotNullFromProvides(api)
                val loginRepository = LoginRepository(
                    api,
                    appComponent.preferencesProvider.get() as PreferencesStore
                )

                val repository = RetainedComponent.createDriverRepository(module)
                val shiftRepository = AppComponent.createShiftRepository(component)
                // The access-token provider is not memoized, so this view model receives a fresh
                // AccessTokenRepository, distinct from the ones indexes 9 and 11 get.
                val accessTokenRepository = component.accessTokenRepositoryProvider.get() as AccessTokenRepository
                val vehicleType = RetainedComponent.createVehicleTypeRepository(module)
                val preferences = component.preferencesProvider.get() as PreferencesStore
                val contextHelper = component.contextHelperProvider.get() as ContextHelper
                val application = component.application
                // The same application.t object is cast twice, first to AppStateProvider and then
                // to ActivityProvider. It must implement both interfaces, or a ClassCastException
                // is thrown.
                val appContext = application.t
                Preconditions.checkNotNullFromProvides(appContext)
                val activity = appContext as AppStateProvider
                val environmentManager = component.environmentProvider.get() as EnvironmentManager
                val tokenGenerator = component.tokenGeneratorProvider.get() as TokenGenerator
                // Reads application.t again rather than reusing appContext. Both reads are
                // null-checked, so a null value fails with NullPointerException before either
                // cast.
                val activityContext = application.t
                Preconditions.checkNotNullFromProvides(activityContext)
                val viewActivity = activityContext as ActivityProvider
                val tenantRepository = component.tenantProvider.get() as TenantRepository

                LoginViewModel(
                    loginRepository,
                    repository,
                    shiftRepository,
                    accessTokenRepository,
                    vehicleType,
                    preferences,
                    contextHelper,
                    activity,
                    environmentManager,
                    tokenGenerator,
                    viewActivity,
                    tenantRepository
                )
            }

            5 -> {
                // Mirrors the login wiring without the login, access-token, vehicle-type,
                // environment, token and tenant parts, and adds the vehicle-location singleton
                // plus a fresh booking repository.
                val repository = RetainedComponent.createDriverRepository(module)
                val shiftRepository = AppComponent.createShiftRepository(component)
                val preferences = component.preferencesProvider.get() as PreferencesStore
                val contextHelper = component.contextHelperProvider.get() as ContextHelper
                val application = component.application
                val appContext = application.t
                Preconditions.checkNotNullFromProvides(appContext)
                val activity = appContext as AppStateProvider
                val activityContext = application.t
                Preconditions.checkNotNullFromProvides(activityContext)
                val viewActivity = activityContext as ActivityProvider
                MainViewModel(
                    repository,
                    shiftRepository,
                    preferences,
                    contextHelper,
                    activity,
                    viewActivity,
                    component.vehicleLocationProvider.get() as VehicleLocationRepository,
                    AppComponent.createBookingRepository(component)
                )
            }

            6 -> {
                // The map and driver repositories are new instances from the retained component,
                // so this map repository is a different object from the one index 2 creates.
                BookingMapViewModel(
                    component.vehicleLocationProvider.get() as VehicleLocationRepository,
                    RetainedComponent.createMapRepository(module),
                    RetainedComponent.createDriverRepository(module),
                    component.preferencesProvider.get() as PreferencesStore
                )
            }

            7 -> {
                // Index 7 and index 13 build the same dependency shape, a single new
                // BookingRepository, for two different view models.
                BookingDetailsViewModel(
                    AppComponent.createBookingRepository(component)
                )
            }

            8 -> {
                // The only view model here that receives the ThemeManager singleton.
                TripsViewModel(
                    AppComponent.createBookingRepository(component),
                    component.themeProvider.get() as ThemeManager,
                    component.preferencesProvider.get() as PreferencesStore
                )
            }

            9 -> {
                val repository = RetainedComponent.createDriverRepository(module)
                val shiftRepository = AppComponent.createShiftRepository(component)
                val accessTokenRepository = component.accessTokenRepositoryProvider.get() as AccessTokenRepository
                val preferences = component.preferencesProvider.get() as PreferencesStore
                // Here application.t is cast only to ActivityProvider, not also to
                // AppStateProvider as in indexes 4 and 5.
                val appContext = component.application.t
                Preconditions.checkNotNullFromProvides(appContext)
                SettingsViewModel(
                    repository,
                    shiftRepository,
                    accessTokenRepository,
                    preferences,
                    appContext as ActivityProvider,
                    component.environmentProvider.get() as EnvironmentManager,
                    component.tokenGeneratorProvider.get() as TokenGenerator
                )
            }

            10 -> {
                // Needs only the tenant singleton, so every TenantViewModel from this factory sees
                // the same TenantRepository.
                TenantViewModel(component.tenantProvider.get() as TenantRepository)
            }

            11 -> {
                // Combines fresh shift and vehicle-type repositories and a new access-token
                // repository with the tenant, context-helper and preferences singletons.
                ShiftSetupViewModel(
                    AppComponent.createShiftRepository(component),
                    component.accessTokenRepositoryProvider.get() as AccessTokenRepository,
                    component.preferencesProvider.get() as PreferencesStore,
                    component.contextHelperProvider.get() as ContextHelper,
                    component.tenantProvider.get() as TenantRepository,
                    RetainedComponent.createVehicleTypeRepository(module),
                )
            }

            12 -> {
                // The statistics API and its repository are built inline rather than through a
                // companion factory, and each get() creates both anew.
                val api: StatisticsApi = (module.appComponent.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                    "https://driverext.example/",
                    StatisticsApi::class.java,
                    true,
                    true
                )
                Preconditions.checkNotNullFromProvides(api)
                val statisticsRepository = StatisticsRepository(api)

                StatisticsViewModel(
                    statisticsRepository,
                    component.preferencesProvider.get() as PreferencesStore,
                )
            }

            13 -> {
                BookingHistoryViewModel(
                    AppComponent.createBookingRepository(component)
                )
            }

            else -> throw AssertionError(providerIndex)
        }
    }
}
