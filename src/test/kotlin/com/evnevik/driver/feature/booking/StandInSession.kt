/*
 * Test fixture that starts a StandInServer, points the app's environment at its base URL and logs
 * in over raw HTTP. It then saves the returned token where the app reads it. Tests launch
 * MainActivity through main and close the session to stop the server. The await extension is the
 * shared polling wait for Compose tests.
 */
package com.evnevik.driver.feature.booking

import accesstoken.AccessToken
import accesstoken.AccessTokenRepository
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.main.ui.MainActivity
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.*
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

// The stand-in server, the app pointed at it, driver d1 logged in.
internal class StandInSession : AutoCloseable {
    /**
     * Started in a property initialiser, which runs before init, so server.baseUrl is ready for
     * the override and the login call.
     */
    val server = StandInServer.start()
    val component = ApplicationProvider.getApplicationContext<App>().generatedComponent() as AppComponent
    private var token = ""

    init {
        // runBlocking makes the save finish before any request is sent, so later app requests go
        // to this server.
        runBlocking { (component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, server.baseUrl) }
        val login = call("api/v1/driver/login", """{"username":"driver@example.com","password":"secret123","fleetCode":"MALTA_EVNEVIK"}""")
        token = JsonParser.parseString(login).asJsonObject["token"].asString
        (component.accessTokenRepositoryProvider.get() as AccessTokenRepository).saveToken(AccessToken(token))
    }

    /**
     * Sends a POST with a JSON body when json is given and a GET otherwise, always with the
     * current bearer token. The reply body is read as a string, and a missing body throws.
     */
    fun call(path: String, json: String? = null): String = OkHttpClient().newCall(
        Request.Builder().url(server.baseUrl + path).apply {
            header("Authorization", "Bearer $token")
            json?.let { post(it.toRequestBody("application/json".toMediaType())) }
        }.build()
    ).execute().body!!.string()

    /**
     * Launches MainActivity and runs block on the main thread with the main NavController; the
     * caller owns the returned scenario and must close it.
     */
    fun main(block: (NavController) -> Unit = {}) = ActivityScenario.launch(MainActivity::class.java).onActivity { block(it.findNavController(R.id.nav_host_main)) }

    override fun close() = server.stop()
}

/**
 * Polls for up to 20 seconds, and each poll first drains the Robolectric main looper so that
 * posted work and callbacks run before the condition is checked.
 */
internal fun ComposeTestRule.await(condition: () -> Boolean) = waitUntil(20_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}
