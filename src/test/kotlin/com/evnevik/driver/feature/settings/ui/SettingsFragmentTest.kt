/*
 * Compose UI tests of the settings screen inside MainActivity, on a tall Robolectric screen.
 * Before each test, setUp points the app at a fresh StandInServer, waits for remote config to
 * apply and logs in as the fleet owner. open then launches MainActivity, waits for the shift's
 * plate to be stored and navigates to settings. Text lookups go through shows and click, which
 * poll until the text exists; back presses the activity's back dispatcher and waits for idle.
 */
package com.evnevik.driver.feature.settings.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.di.RetainedComponent
import app.di.ScreenProviderFactory
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.login.LoginActivity
import com.evnevik.driver.feature.login.LoginViewModel
import com.evnevik.driver.feature.main.ui.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import result.Success
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class SettingsFragmentTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = app.getSharedPreferences("evnevik_prefs", 0)
    private val server = StandInServer.start()

    /**
     * Runs up to 500 rounds of checking, waitForIdle and a 10 ms pause; the check comes first, so
     * the loop returns at once when done already holds.
     */
    private fun until(done: () -> Boolean) {
        repeat(500) { if (done()) return; rule.waitForIdle(); Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /** Logs in through the app's LoginViewModel; the fleet owner is no "DRIVER", so unpair shows. */
    private fun logIn(email: String) {
        // The previous shift id is kept so that the wait below ends only when the login stores a
        // different, non-zero shift; a login that keeps the same shift would time out.
        val shift = prefs.getLong("pref_shift_id", 0)
        (ScreenProviderFactory(component, RetainedComponent(component), 4).get() as LoginViewModel).logInEvent(email, "secret123", "")
        until { prefs.getLong("pref_shift_id", 0).let { it != 0L && it != shift } }
    }

    @Before
    fun setUp() {
        runBlocking { (component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, server.baseUrl) }
        var applied = false
        // setUp blocks until the remote config callback runs, so the config is applied before
        // login and before any screen opens.
        app.configureRemoteConfig { applied = true }
        until { applied }
        logIn("manager@example.com")
    }

    @After
    fun tearDown() = server.stop()

    /** Opens settings once MainActivity has its shift (a fleet owner's scheduled shift is started). */
    private fun open(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also {
        // A stored plate is the signal that the shift has loaded, and the looper is drained once
        // more before navigating.
        until { prefs.getString("pref_number_plate", "") != "" }
        shadowOf(Looper.getMainLooper()).idle()
        it.onActivity { a -> a.findNavController(R.id.nav_host_main).navigate(R.id.settingsFragment) }
        // Waits for the fleet owner's profile name, which shows the profile has loaded.
        shows("Joseph Camilleri")
    }

    /**
     * Each text is awaited in turn, and only its existence is checked.
     */
    private fun shows(vararg texts: String) = texts.forEach { t -> until { rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() } }
    /**
     * Clicks the first match, since the same text can appear on more than one node.
     */
    private fun click(text: String) = shows(text).also { rule.onAllNodesWithText(text).onFirst().performClick(); rule.waitForIdle() }
    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }.also { rule.waitForIdle() }

    @Test
    fun homeShowsTheProfileAndEachRowOpensItsRoute() = open().use {
        // Each row is opened and then left with back; after Dark is picked, the theme choices are
        // checked to include the device-following option.
        shows("Settings", "Version 7.6.3.2", "Driver portal")
        click("Personal details")
        shows("Driver name", "Camilleri", "manager@example.com")
        it.back()
        click("Navigation")
        click("Default navigation app")
        shows("Google Maps", "Waze")
        // The two backs leave the default-app screen and then the navigation screen.
        it.back(); it.back()
        click("App settings")
        click("Quick access & widget")
        shows("Widgets")
        it.back()
        click("Theme")
        click("Dark")
        rule.onNodeWithText("As the device").assertExists()
        it.back()
        shows("Quick access & widget")
        it.back()
        click("Support")
        shows("Contact us")
    }

    @Test
    fun togglesWriteTheirPreferencesAndSurviveReopening() = open().use {
        click("Navigation")
        click("Auto navigation")
        // Turning auto navigation off is expected to write false at once, and the first toggle is
        // expected to still be off after the screen reopens.
        assertFalse(prefs.getBoolean("pref_auto_navigation_enabled", true))
        it.back()
        click("Navigation")
        rule.onAllNodes(isToggleable())[0].assertIsOff()
        click("Default navigation app")
        click("Waze")
        // Picking the second app is expected to store its key as the default.
        assertEquals("waze", prefs.getString("pref_default_navigation_app", ""))
    }

    @Test
    fun pullToRefreshReloadsTheProfile() = open().use {
        // Logging in as a driver changes the profile the server returns, and the pull-to-refresh
        // swipe is expected to bring the new name onto the open screen.
        logIn("driver@example.com")
        // Setting endY 600 pixels past the node's bottom gives a long downward drag.
        rule.onNodeWithText("Joseph Camilleri").performTouchInput { swipeDown(endY = bottom + 600f) }
        shows("Maria Borg")
    }

    @Test
    fun aFailedProfileLoadShowsTheCachedProfile() {
        // The first open loads the profile. The override then points at a local port where
        // requests are expected to fail, and the screen should still show the previously loaded
        // name.
        open().close()
        runBlocking { (component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, "http://127.0.0.1:1/") }
        ActivityScenario.launch(MainActivity::class.java).use {
            it.onActivity { a -> a.findNavController(R.id.nav_host_main).navigate(R.id.settingsFragment) }
            shows("Joseph Camilleri")
        }
    }

    @Test
    fun contactUsWithoutAnEmailShowsTheToast() = open().use {
        // Registers an activity that answers mailto SENDTO intents, so the contact action has a
        // handler to resolve. The remote config defaults then enable contact with an empty
        // address, and the test expects the no_email_app toast.
        val mail = ComponentName(app, "mail.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        var applied = false
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("contact_us_enabled" to true, "contact_us_email" to ""))
            .addOnCompleteListener { applied = true }
        until { applied }
        click("Support")
        click("Contact us")
        assertEquals(app.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Confirming the dialog with OK starts the unpair and log-out.
     */
    private fun unpair() {
        click("Unpair and log out")
        click("OK")
    }

    @Test
    fun unpairEndsTheShiftAndReturnsToLogin() = open().use {
        // The access token is saved before unpairing and written back afterwards, so the shift
        // repository can still authenticate its query after log-out has cleared the stored values.
        val token = prefs.getString("pref_access_token", "")
        unpair()
        // peek leaves the started activity in the queue, so the wait can poll without consuming
        // it.
        until { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals("", prefs.getString("driver_role", ""))
        prefs.edit().putString("pref_access_token", token).commit()
        val shift = runBlocking { AppComponent.createShiftRepository(component).getOngoingShift() }
        assertTrue(shift is Success && shift.value.status == "ENDED")
    }

    @Test
    fun aShiftThatDoesNotEndKeepsTheDriverInAndTellsWhy() = open().use {
        // Moving the shift back to SCHEDULED on the server makes ending it fail; the test then
        // expects the forbidden_setting toast, no new activity and the role kept.
        runBlocking { AppComponent.createShiftRepository(component).updateShiftStatus("SCHEDULED") }
        unpair()
        until { ShadowToast.showedToast(app.getString(R.string.forbidden_setting)) }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("FLEET_OWNER", prefs.getString("driver_role", ""))
    }
}
