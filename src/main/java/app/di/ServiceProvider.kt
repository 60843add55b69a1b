/*
 * Builds the app-wide services behind AppComponent's provider fields, choosing what to construct
 * by providerIndex. Each get() constructs a new object; AppComponent wraps most of these providers
 * in DoubleCheck, which makes them per-component singletons. Several branches read other providers
 * on the same component. For example, the environment manager needs the DataStoreManager from
 * index 1, and the token generator needs the environment manager from index 2, so one get() can
 * trigger a chain of constructions.
 */
package app.di

import accesstoken.AccessTokenApi
import accesstoken.AccessTokenRepository
import activity.ActivityProvider
import android.content.Context
import com.evnevik.driver.data.api.authtoken.AuthTokenManager
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.data.repository.tenant.TenantRepository
import com.evnevik.driver.data.repository.vehicleLocation.VehicleLocationRepository
import com.evnevik.driver.data.utils.theme.ThemeManager
import dagger.internal.Preconditions
import dagger.internal.Provider
import database.AppDatabase
import deps.ServiceDependency
import helper.ContextHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.ServiceGenerator
import network.TokenGenerator
import prefs.PreferencesStore
import tenant.TenantApi
import vehiclelocation.VehicleLocationApi

class ServiceProvider(
    val component: AppComponent,
    val providerIndex: Int
) : Provider<Any> {

    override fun get(): Any {
        return when (providerIndex) {
            0 -> {
                // Backs PreferencesStore with one named SharedPreferences file opened in
                // MODE_PRIVATE, so it is readable only by this app.
                val safePreferences = component.context.getSharedPreferences(
                    "evnevik_prefs", Context.MODE_PRIVATE
                )
                PreferencesStore(safePreferences)
            }

            1 -> {
                val context = component.application.t
                Preconditions.checkNotNullFromProvides(context)
                DataStoreManager(context)
            }

            2 -> EnvironmentManager(
                component.context,
                CoroutineScope(Dispatchers.IO),
                component.contextProvider.get() as DataStoreManager
            )

            3 -> {
                val manager = component.serviceGeneratorFactory.get() as ServiceGenerator
                // Tenant data uses its own base URL and passes false as the last flag. The
                // repository receives two DAOs from the same database instance.
                val api: TenantApi = manager.createService(
                    "https://driver.region0-stage.example",
                    TenantApi::class.java,
                    true,
                    false
                )
                Preconditions.checkNotNullFromProvides(api)
                val tenantDao = AppDatabase.getInstance(component.context).tenantDao()
                Preconditions.checkNotNullFromProvides(tenantDao)
                val prefs = AppDatabase.getInstance(component.context).tenantPrefsDao()
                Preconditions.checkNotNullFromProvides(prefs)
                TenantRepository(api, tenantDao, prefs)
            }

            4 -> {
                ServiceGenerator(
                    component.context,
                    ServiceDependency(component.accessTokenRepositoryProvider, 4),
                    component.authTokenProvider.get() as AuthTokenManager,
                    ServiceDependency(component.tokenGeneratorProvider.get() as TokenGenerator)
                )
            }

            5 -> {
                val preferencesStore = component.preferencesProvider.get() as PreferencesStore
                // Each call yields a new repository because AppComponent does not memoize index 5;
                // its API passes false as the last createService flag.
                val api: AccessTokenApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                    "https://driverext.example/",
                    AccessTokenApi::class.java,
                    true,
                    false
                )
                Preconditions.checkNotNullFromProvides(api)
                val context = component.application.t
                Preconditions.checkNotNullFromProvides(context)
                AccessTokenRepository(
                    preferencesStore,
                    api,
                    context as ActivityProvider,
                )
            }

            6 -> {
                AuthTokenManager(
                    component.accessTokenRepositoryProvider,
                )
            }

            7 -> {
                TokenGenerator(
                    component.environmentProvider.get() as EnvironmentManager
                )
            }

            8 -> {
                // Shares the DataStoreManager singleton from index 1 with the environment manager.
                ThemeManager(
                    CoroutineScope(Dispatchers.IO),
                    component.contextProvider.get() as DataStoreManager
                )
            }

            9 -> {
                ContextHelper(component.context)
            }

            10 -> {
                // Uses its own base URL with both flags true, and the repository gets no DAO.
                val api: VehicleLocationApi = (component.serviceGeneratorFactory.get() as ServiceGenerator).createService(
                    "https://api.staging.example",
                    VehicleLocationApi::class.java,
                    true,
                    true
                )
                Preconditions.checkNotNullFromProvides(api)
                VehicleLocationRepository(
                    api,
                )
            }

            else -> throw AssertionError(providerIndex)
        }
    }
}
