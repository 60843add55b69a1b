/*
 * Robolectric tests of LoginActivity against a StandInServer that each test instance starts and
 * stops. signIn fills the two fields, clicks the login button and waits for the button to be
 * enabled again. The tests then read field errors, toasts, the next started activity and the
 * shared preferences the app writes. The helpers idleUntil and startServer are also used by other
 * test classes.
 */
package com.evnevik.driver.feature.login

import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.main.ui.MainActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * Runs up to 400 rounds of draining the main looper, checking done and sleeping 10 ms, so about
 * four seconds plus the time the queued work takes, before it fails.
 */
internal fun idleUntil(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * Saves the server override under runBlocking so that the app's first request already goes to the
 * new server.
 */
internal fun startServer(app: App) = StandInServer.start().also {
    runBlocking { ((app.generatedComponent() as AppComponent).contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, it.baseUrl) }
}

@RunWith(AndroidJUnit4::class)
class LoginTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = startServer(app)
    private val prefs = app.getSharedPreferences("evnevik_prefs", 0)

    @After
    fun stop() = server.stop()

    private fun onLoginScreen(block: LoginActivity.() -> Unit) {
        // use closes the scenario after the block, so each test's activity is torn down even when
        // an assertion fails.
        ActivityScenario.launch(LoginActivity::class.java).use { it.onActivity(block) }
    }

    private fun LoginActivity.signIn(email: String, password: String) {
        findViewById<EditText>(R.id.et_email).setText(email)
        findViewById<EditText>(R.id.et_password).setText(password)
        val button = findViewById<LoginButton>(R.id.btn_login)
        button.performClick()
        // Idling first lets the click's posted work run. The wait on isEnabled then covers a
        // request started by the button, and it returns at once when nothing disabled the button.
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { button.isEnabled }
    }

    /**
     * Null when the layout shows no error.
     */
    private fun LoginActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun seededDriverSignsInAndMainActivityOpens() = onLoginScreen {
        signIn("driver@example.com", "secret123")
        // A successful sign-in is expected to start MainActivity, finish the login screen, and
        // store the driver id, the role and shift 101.
        assertEquals(MainActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        assertTrue(isFinishing)
        assertEquals("d1", prefs.getString("driver_id", null))
        assertEquals("DRIVER", prefs.getString("driver_role", null))
        assertEquals(101L, prefs.getLong("pref_shift_id", 0))
    }

    @Test
    fun refusalsShowTheirMessages() = onLoginScreen {
        // A blank email is expected to fail the required check. A five-character password is
        // expected to fail the minimum length, with the email error cleared.
        signIn(" ", "secret123")
        assertEquals(getString(R.string.this_field_is_required), error(R.id.til_email))
        signIn("driver@example.com", "12345")
        assertNull(error(R.id.til_email))
        assertEquals(getString(R.string.error_password_minimum), error(R.id.til_password))

        // Wrong credentials are expected to mark the email field with a single space and put the
        // message under the password field.
        signIn("driver@example.com", "wrong-password")
        assertEquals(" ", error(R.id.til_email))
        assertEquals(getString(R.string.your_email_or_password_is_wrong), error(R.id.til_password))

        // These two refusals are expected as toasts rather than field errors, with the password
        // error cleared.
        signIn("noshift@example.com", "secret123")
        assertEquals("No shift is available", ShadowToast.getTextOfLatestToast())
        signIn("nofleet@example.com", "secret123")
        assertEquals("This driver is not assigned to a fleet", ShadowToast.getTextOfLatestToast())
        assertNull(error(R.id.til_password))

        // A deactivated account is expected to show its error without saving a driver id or
        // starting another activity.
        signIn("deactivated@example.com", "secret123")
        assertEquals(getString(R.string.account_deactivated), error(R.id.til_email))
        assertNull(prefs.getString("driver_id", null))
        assertNull(shadowOf(this).nextStartedActivity)
    }
}
