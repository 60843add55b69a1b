/*
 * Logs a driver in through the driver API and turns the HTTP status of the response into a
 * Result2. Known error statuses become fixed user-facing LoginError messages. A 200 response is
 * accepted only if the decoded token claims include the mobile app audience. On acceptance the
 * driver id is saved to preferences under "driver_id" before the body is returned, so that key is
 * only written after a successful login.
 */
package com.evnevik.driver.data.repository.login

import android.util.Base64
import com.evnevik.driver.data.api.security.AccessTokenPayload
import com.evnevik.driver.data.model.request.DriverLoginRequest
import com.evnevik.driver.data.model.result.LoginError
import com.evnevik.driver.data.model.result.LoginSuccess
import com.evnevik.driver.data.repository.BaseRepository
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import login.DriverApiService
import prefs.PreferencesStore
import result.Failure
import result.Result2
import result.Success

class LoginRepository(
    private val api: DriverApiService,
    private val preferences: PreferencesStore
) : BaseRepository() {

    suspend fun login(
        username: String,
        password: String,
        fleetCode: String
    ): Result2<LoginError, LoginSuccess.Success> {
        // The whole request runs inside execute, which is given a generic login failure as its
        // fallback error value.
        return execute(LoginError.Error("Failed to login")) {
            val response = api.login(
                DriverLoginRequest(
                    username = username,
                    password = password,
                    fleetCode = fleetCode
                )
            )

            // The status is read from the raw response: 401, 403 and 409 each get their own
            // message, and any other code, such as 500, gets the generic failure.
            return@execute when (response.raw().code) {
                401 -> Failure(LoginError.Error("Your username or password are not correct"))
                403 -> Failure(LoginError.Error("No shift is available"))
                409 -> Failure(LoginError.Error("This driver is not assigned to a fleet"))
                200 -> {
                    val body = requireNotNull(response.body()) as LoginSuccess.Success

                    // The JWT payload is the second dot-separated section, URL-safe Base64 encoded
                    val jwtSections = body.token.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val payload = try {
                        String(Base64.decode(jwtSections[1], Base64.URL_SAFE), Charsets.UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                        ""
                    }

                    // The payload JSON is parsed into the claims type so its audience list can be
                    // checked.
                    val jwtAuthClaims =
                        Gson().fromJson(payload, AccessTokenPayload::class.java)

                    // A token whose audience lacks "mobile_app" is reported as a deactivated
                    // account, and nothing is saved to preferences.
                    if (!jwtAuthClaims.audience.contains("mobile_app")) {
                        return@execute Failure(error = LoginError.Error("Your account has been deactivated"))
                    }

                    preferences.save(body.user.driverId, "driver_id")

                    return@execute Success(body)

                }
                else -> Failure(LoginError.Error("Failed to login"))
            }
        }
    }
}
