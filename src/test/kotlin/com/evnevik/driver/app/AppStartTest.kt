/*
 * Starts the app's activities under Robolectric and checks start-up wiring: the login screen's
 * view model shared by activity and fragment, the bottom bar's checked item following navigation,
 * DestinationMenuSync removing itself once its bar is gone, and a remote minimum version sending
 * LoginActivity to UpdateActivity. startedByLogin launches LoginActivity and polls for the next
 * activity it starts, while await blocks on a Task by idling the looper. The update test resets
 * remote config before and after its run so that no activated minimum leaks into other tests.
 */
package com.evnevik.driver.app

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.DestinationMenuSync
import com.evnevik.driver.R
import com.evnevik.driver.feature.login.LoginActivity
import com.evnevik.driver.feature.login.LoginViewModel
import com.evnevik.driver.feature.login.idleUntil
import com.evnevik.driver.feature.main.ui.MainActivity
import com.evnevik.driver.feature.update.ui.UpdateActivity
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun loginActivityAndFragmentShareTheGraphsLoginViewModel() {
        // A role is stored before launch so the prefs hold something for LoginActivity to clear.
        app.getSharedPreferences("evnevik_prefs", 0).edit().putString("driver_role", "DRIVER").commit()
        ActivityScenario.launch(LoginActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val viewModel = ViewModelProvider(activity)[LoginViewModel::class.java]
                // The login fragment is the only child of the primary navigation fragment.
                val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
                val fragmentViewModel by fragment.activityViewModels<LoginViewModel>()
                // The fragment's activityViewModels and the activity's provider return the same
                // instance.
                assertSame(viewModel, fragmentViewModel)
                assertSame(app, viewModel.appInstance)
                // The component is created once and the same object is returned on every call.
                assertSame(app.generatedComponent(), app.generatedComponent())
                // LoginActivity starts by clearing the stored preferences.
                assertEquals("", viewModel.userPreferences.getString("driver_role", ""))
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
                // MainActivity starts on home with that item checked.
                assertTrue(checked(R.id.homeFragment))

                nav.navigate(R.id.settingsFragment)
                assertTrue(checked(R.id.settingsFragment) && !checked(R.id.homeFragment))
                nav.popBackStack()
                // Popping back checks the home item again and unchecks settings.
                assertTrue(checked(R.id.homeFragment) && !checked(R.id.settingsFragment))

                val barRef = WeakReference(bar)
                // The sync holds the bar only through the weak reference, so clearing it makes the
                // bar look gone.
                val sync = DestinationMenuSync(barRef, nav)
                nav.addOnDestinationChangedListener(sync)
                assertTrue(sync in nav.listeners)
                barRef.clear()
                // This navigation and pop give the sync destination changes to react to; finding
                // its bar gone, it unregisters itself.
                nav.navigate(R.id.settingsFragment)
                nav.popBackStack()
                assertFalse(sync in nav.listeners)
                // Exactly one DestinationMenuSync is still registered, so the removal took only
                // the test's sync.
                assertEquals(1, nav.listeners.count { it is DestinationMenuSync })
            }
        }
    }

    /** The fetch fails here at once (no network); what the SDK has activated decides. */
    private fun startedByLogin(): Intent? = ActivityScenario.launch(LoginActivity::class.java).use {
        // Up to 50 rounds of running main-looper tasks and sleeping 10 ms; the return inside the
        // inline repeat leaves startedByLogin with the intent, and the enclosing use still closes
        // the scenario.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).peekNextStartedActivity()?.let { return it }
            Thread.sleep(10)
        }
        null
    }

    /**
     * Idles until the task completes, then reads its result, which throws if the task failed.
     */
    private fun <T> Task<T>.await(): T = also { task -> idleUntil { task.isComplete } }.result

    @Test
    fun aRemoteMinimumAboveTheAppsVersionOpensUpdateActivity() {
        val config = FirebaseRemoteConfig.getInstance()
        config.reset().await()
        // After the reset no minimum is active, so LoginActivity starts nothing.
        assertNull(startedByLogin())
        try {
            // Puts a config with a minimum of 226 straight into the fetch cache file, named from
            // the app id, that activate reads.
            val fetched = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(),
                ConfigStorageClient.getInstance(app, "frc_${FirebaseApp.getInstance().options.applicationId}_firebase_fetch.json"))
            fetched.put(ConfigContainer.newBuilder().replaceConfigsWith(mapOf("minimum_version_android" to "226")).withFetchTime(Date()).build()).await()
            // activate returns true once the fetched values have become the active ones.
            assertTrue(config.activate().await())
            val update = startedByLogin()!!
            assertEquals(UpdateActivity::class.java.name, update.component!!.className)
            // UpdateActivity is started as a new task that clears the existing one.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, update.flags)
        } finally {
            // The reset in finally removes the minimum even when an assertion above fails.
            config.reset().await()
        }
    }
}

/** NavController keeps its listeners private; the test reads them to see the sync unregister itself. */
@Suppress("UNCHECKED_CAST")
private val NavController.listeners
    get() = NavController::class.java.getDeclaredField("onDestinationChangedListeners")
        .apply { isAccessible = true }.get(this) as List<NavController.OnDestinationChangedListener>
