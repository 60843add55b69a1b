/*
 * Wires the app-wide object graph. The init block creates one indexed ServiceProvider per
 * dependency and wraps most of them in DoubleCheck, so each is built once on its first get() and
 * then reused for this component. The companion factories are not cached: every call asks the
 * shared service generator for a fresh API and builds a new repository around it, taking
 * preferences and database DAOs from the same component. ScreenProviderFactory and ServiceProvider
 * read these fields back, so every provider field must be assigned before any of their get() calls
 * run.
 */
package app.di

import android.content.Context
import booking.BookingApi
import com.evnevik.driver.data.repository.booking.BookingRepository
import com.evnevik.driver.data.repository.scattering.ScatteringRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import database.AppDatabase
import network.ServiceGenerator
import prefs.PreferencesStore
import scattering.ScatteringApi
import session.SessionApi
import shift.ShiftApi

class AppComponent(application: l3.k_2) : AppSingletonComponent, la.a_2, oa.c_2,
    oa.h_2, GeneratedComponent {

    val self: AppComponent = this

    val application: l3.k_2
    val preferencesProvider: Provider<Any>
    val contextProvider: Provider<Any>
    val environmentProvider: Provider<Any>
    val serviceGeneratorFactory: ra.a_2
    /**
     * Unlike its neighbours, this provider is not wrapped in DoubleCheck, so each get() runs
     * ServiceProvider index 5 again and builds a new AccessTokenRepository.
     */
    val accessTokenRepositoryProvider: ServiceProvider
    val authTokenProvider: Provider<Any>
    val tokenGeneratorProvider: Provider<Any>
    val tenantProvider: Provider<Any>
    val themeProvider: Provider<Any>
    val contextHelperProvider: Provider<Any>
    val vehicleLocationProvider: Provider<Any>

    init {
        this.application = application
        preferencesProvider = DoubleCheck.provider(ServiceProvider(this, 0))
        contextProvider = DoubleCheck.provider(ServiceProvider(this, 1))
        environmentProvider = DoubleCheck.provider(ServiceProvider(this, 2))
        // The companion factories and ServiceProvider cast this object's get() result to
        // ServiceGenerator.
        serviceGeneratorFactory = ra.a_2()
        accessTokenRepositoryProvider = ServiceProvider(this, 5)
        authTokenProvider = DoubleCheck.provider(ServiceProvider(this, 6))
        tokenGeneratorProvider = DoubleCheck.provider(ServiceProvider(this, 7))
        // The service generator is created lazily, so its delegate is set once the providers it needs exist
        val delegateFactory = serviceGeneratorFactory
        val serviceGeneratorProvider = DoubleCheck.provider(ServiceProvider(this, 4))
        // The delegate may be set only once; a second assignment on the same factory fails with
        // IllegalStateException.
        if (delegateFactory.b != null) {
            throw IllegalStateException()
        }
        delegateFactory.b = serviceGeneratorProvider
        // DoubleCheck is lazy, so indexes 3 and 8 to 10 build nothing here; each is constructed on
        // its first get().
        tenantProvider = DoubleCheck.provider(ServiceProvider(this, 3))
        themeProvider = DoubleCheck.provider(ServiceProvider(this, 8))
        contextHelperProvider = DoubleCheck.provider(ServiceProvider(this, 9))
        vehicleLocationProvider = DoubleCheck.provider(ServiceProvider(this, 10))
    }

    /**
     * Returns the application's t value. checkNotNullFromProvides throws NullPointerException when
     * it is null, so callers never receive a null Context.
     */
    val context: Context
        get() {
            val t = application.t
            Preconditions.checkNotNullFromProvides(t)
            return t
        }

    companion object {
        /**
         * Builds a fresh SessionApi on every call through the shared service generator. Both flags
         * are true here, while the login and access-token APIs pass false as the last flag.
         */
        fun createSessionApi(component: AppComponent): SessionApi {
            val api: SessionApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                SessionApi::class.java,
                true,
                true
            )
            Preconditions.checkNotNullFromProvides(api)
            return api
        }

        fun createScatteringRepository(component: AppComponent): ScatteringRepository {
            val api: ScatteringApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                ScatteringApi::class.java,
                true,
                true
            )
            Preconditions.checkNotNullFromProvides(api)
            // Preferences come from the memoized provider, so repositories share one
            // PreferencesStore, while the DAO comes from AppDatabase.getInstance on the component
            // context.
            val preferences = component.preferencesProvider.get() as PreferencesStore
            val bookingDao = AppDatabase.getInstance(
                component.context
            ).scatteringDao()
            Preconditions.checkNotNullFromProvides(bookingDao)
            return ScatteringRepository(
                api,
                preferences,
                bookingDao,
            )
        }

        /**
         * Each call yields a new BookingRepository with its own API instance, so view models that
         * call this separately never share one repository.
         */
        fun createBookingRepository(component: AppComponent): BookingRepository {
            val api: BookingApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                BookingApi::class.java,
                true,
                true
            )
            Preconditions.checkNotNullFromProvides(api)
            val dao = AppDatabase.getInstance(
                component.context
            ).bookingDao()
            Preconditions.checkNotNullFromProvides(dao)
            return BookingRepository(
                api,
                dao,
                component.preferencesProvider.get() as PreferencesStore
            )
        }

        /**
         * Unlike the other repository factories here, this one takes no DAO: only the API and the
         * shared preferences.
         */
        fun createShiftRepository(component: AppComponent): ShiftRepository {
            val api: ShiftApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                "https://driverext.example/",
                ShiftApi::class.java,
                true,
                true
            )
            Preconditions.checkNotNullFromProvides(api)
            return ShiftRepository(
                api,
                component.preferencesProvider.get() as PreferencesStore
            )
        }
    }
}
