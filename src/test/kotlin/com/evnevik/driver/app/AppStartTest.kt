package com.evnevik.driver.app

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.navigation.DestinationMenuSync
import app.navigation.q
import com.evnevik.driver.R
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.login.LoginActivity
import com.evnevik.driver.feature.login.LoginViewModel
import com.evnevik.driver.feature.main.ui.MainActivity
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun loginActivityAndFragmentShareTheGraphsLoginViewModel() {
        app.getSharedPreferences("evnevik_prefs", 0).edit().putString("driver_role", "DRIVER").commit()
        ActivityScenario.launch(LoginActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val viewModel = ViewModelProvider(activity)[LoginViewModel::class.java]
                val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
                val fragmentViewModel by fragment.activityViewModels<LoginViewModel>()
                assertSame(viewModel, fragmentViewModel)
                assertSame(app, viewModel.appInstance)
                assertSame(app.e(), app.e())
                // LoginActivity starts by clearing the stored preferences.
                assertEquals("", viewModel.userPreferences.getString("driver_role", ""))
                assertEquals(225L, FirebaseRemoteConfig.getInstance().getLong("minimum_version_android"))
            }
        }
    }

    @Test
    fun bottomBarFollowsNavigationAndTheSyncLeavesOnceTheBarIsGone() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val nav = activity.findNavController(R.id.nav_host_main)
                val bar = activity.findViewById<NavigationBarView>(R.id.bottom_nav)
                assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
                val checked = { id: Int -> bar.menu.findItem(id).isChecked }
                assertTrue(checked(R.id.homeFragment))

                nav.navigate(R.id.settingsFragment)
                assertTrue(checked(R.id.settingsFragment) && !checked(R.id.homeFragment))
                nav.popBackStack()
                assertTrue(checked(R.id.homeFragment) && !checked(R.id.settingsFragment))

                val barRef = WeakReference(bar)
                val sync = DestinationMenuSync(barRef, nav)
                nav.addOnDestinationChangedListener(sync)
                assertTrue(sync in nav.q)
                barRef.clear()
                nav.navigate(R.id.settingsFragment)
                nav.popBackStack()
                assertFalse(sync in nav.q)
                assertEquals(1, nav.q.count { it is DestinationMenuSync })
            }
        }
    }

    @Test
    fun theServerSettingRedirectsEveryBaseUrlKeepingItsPath() {
        val component = app.e() as AppComponent
        val env = component.environmentProvider.get() as EnvironmentManager
        assertEquals("https://api.staging.example", env.resolve("https://api.staging.example"))
        runBlocking { (component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, "http://localhost:8089/") }
        assertEquals("http://localhost:8089/", env.resolve("https://api.staging.example"))
        assertEquals("http://localhost:8089/v2/", env.resolve("https://driver.region0-stage.example/v2/"))
    }
}
