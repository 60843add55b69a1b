package app.di

import android.content.Context
import booking.BookingApi
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.scattering.ScatteringRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import database.AppDatabase
import m7.l0_2
import network.ServiceGenerator
import prefs.PreferencesStore
import scattering.ScatteringApi
import session.SessionApi
import shift.ShiftApi

/**
 * Root graph with one provider field per application binding. ServiceProvider and
 * ScreenProviderFactory read these fields only when their get() runs.
 */
class AppComponent(application: l3.k_2) : AppSingletonComponent, la.a_2, oa.c_2,
    oa.h_2, qa.a_2 {

    val self: AppComponent = this

    val application: l3.k_2
    val preferencesProvider: ra.c_2
    val contextProvider: ra.c_2
    val environmentProvider: ra.c_2
    val serviceGeneratorFactory: ra.a_2
    val accessTokenRepositoryProvider: ServiceProvider
    val authTokenProvider: ra.c_2
    val tokenGeneratorProvider: ra.c_2
    val tenantProvider: ra.c_2
    val themeProvider: ra.c_2
    val contextHelperProvider: ra.c_2
    val vehicleLocationProvider: ra.c_2

    /**
     * Constructing a ServiceProvider only stores this and an index, so nothing below builds a
     * dependency. Objects are created later, when get() is called.
     */
    init {
        this.application = application
        preferencesProvider = ra.b_2.a(ServiceProvider(this, 0))
        contextProvider = ra.b_2.a(ServiceProvider(this, 1))
        environmentProvider = ra.b_2.a(ServiceProvider(this, 2))
        // Created empty so the field exists before index 4, which it delegates to, is wrapped
        // below. Branches that need a ServiceGenerator reach it only through this field.
        serviceGeneratorFactory = ra.a_2()
        // Left unwrapped, so every get() builds a new AccessTokenRepository.
        accessTokenRepositoryProvider = ServiceProvider(this, 5)
        authTokenProvider = ra.b_2.a(ServiceProvider(this, 6))
        tokenGeneratorProvider = ra.b_2.a(ServiceProvider(this, 7))
        // The service generator is created lazily, so its delegate is set once the providers it needs exist
        val delegateFactory = serviceGeneratorFactory
        val serviceGeneratorProvider = ra.b_2.a(ServiceProvider(this, 4))
        // The delegate may be set only once; a second assignment throws IllegalStateException.
        if (delegateFactory.b != null) {
            throw IllegalStateException()
        }
        delegateFactory.b = serviceGeneratorProvider
        tenantProvider = ra.b_2.a(ServiceProvider(this, 3))
        themeProvider = ra.b_2.a(ServiceProvider(this, 8))
        contextHelperProvider = ra.b_2.a(ServiceProvider(this, 9))
        vehicleLocationProvider = ra.b_2.a(ServiceProvider(this, 10))
    }

    val context: Context
        get() {
            val t = application.t
            l0_2.i(t)
            return t
        }

    companion object {
        /**
         * None of these factories caches anything. Each call creates a new API service and, where
         * present, a new repository and a new DAO lookup.
         */
        fun createSessionApi(component: AppComponent): SessionApi {
            val api: SessionApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                SessionApi::class.java,
                true,
                true
            )
            l0_2.i(api)
            return api
        }

        fun createScatteringRepository(component: AppComponent): ScatteringRepository {
            val api: ScatteringApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                ScatteringApi::class.java,
                true,
                true
            )
            l0_2.i(api)
            val preferences = component.preferencesProvider.get() as PreferencesStore
            val bookingDao = AppDatabase.getInstance(
                component.context
            ).scatteringDao()
            l0_2.i(bookingDao)
            return ScatteringRepository(
                api,
                preferences,
                bookingDao,
            )
        }

        fun createBookingRepository(component: AppComponent): BookingRepository {
            val api: BookingApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                BookingApi::class.java,
                true,
                true
            )
            l0_2.i(api)
            val dao = AppDatabase.getInstance(
                component.context
            ).bookingDao()
            l0_2.i(dao)
            return BookingRepository(
                api,
                dao,
                component.preferencesProvider.get() as PreferencesStore
            )
        }

        fun createShiftRepository(component: AppComponent): ShiftRepository {
            val api: ShiftApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                ShiftApi::class.java,
                true,
                true
            )
            l0_2.i(api)
            return ShiftRepository(
                api,
                component.preferencesProvider.get() as PreferencesStore
            )
        }
    }
}
