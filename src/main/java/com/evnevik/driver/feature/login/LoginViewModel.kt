/*
 * Drives the login screen. logInEvent validates the input, calls the login repository and
 * publishes each outcome as a LoginEvent wrapped in Event on loginEvents. After a successful
 * login, onLoggedIn stores the tokens and role, sends the push token, and checks for an ongoing
 * shift to choose between LoggedIn and Navigate. Every event goes through emit, which sets the
 * LiveData value and so must run on the main thread, where viewModelScope runs.
 */
package com.evnevik.driver.feature.login

import accesstoken.AccessToken
import accesstoken.AccessTokenRepository
import activity.ActivityProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appstate.AppStateProvider
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.data.model.result.LoginSuccess
import com.evnevik.driver.data.repository.driver.DriverRepository
import com.evnevik.driver.data.repository.login.LoginRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import com.evnevik.driver.data.repository.tenant.TenantRepository
import com.evnevik.driver.data.repository.vehicletype.VehicleTypeRepository
import helper.ContextHelper
import kotlinx.coroutines.launch
import login.LoginEvent
import network.TokenGenerator
import observer.Event
import prefs.PreferencesStore
import result.Failure
import result.Success
import tenant.TenantConfig

class LoginViewModel(
    private val loginRepository: LoginRepository,
    private val driverRepository: DriverRepository,
    private val shiftRepository: ShiftRepository,
    private val accessTokenRepository: AccessTokenRepository,
    vehicleTypeRepository: VehicleTypeRepository,
    val userPreferences: PreferencesStore,
    contextHelper: ContextHelper,
    val appInstance: AppStateProvider,
    environmentManager: EnvironmentManager,
    tokenGenerator: TokenGenerator,
    activityProvider: ActivityProvider,
    tenantRepository: TenantRepository
) : ViewModel() {

    /**
     * LiveData keeps only the latest value, so a later event replaces one that no observer has
     * received yet.
     */
    private val _loginEvents = MutableLiveData<Event<LoginEvent>>()
    val loginEvents: LiveData<Event<LoginEvent>> = _loginEvents

    /**
     * Loading is emitted before validation, so a validation error always follows a Loading event.
     * The email is trimmed before sending, but the password is sent as typed. A 5-character
     * password such as abc12 stops here with InvalidPassword and makes no network call.
     */
    fun logInEvent(email: String, password: String, fcmToken: String) {
        emit(LoginEvent.Loading)
        // return emit(...) returns Unit and ends the call, so the email is checked before the
        // password.
        if (email.isBlank()) return emit(LoginEvent.EmptyEmail)
        if (password.length < MIN_PASSWORD_LENGTH) return emit(LoginEvent.InvalidPassword)
        viewModelScope.launch {
            // The tenant flavor's name is sent along with the credentials.
            when (val result = loginRepository.login(email.trim(), password, TenantConfig.flavor.name)) {
                is Success -> onLoggedIn(result.data, fcmToken)
                is Failure -> emit(
                    when (val message = result.error.message) {
                        WRONG_CREDENTIALS -> LoginEvent.WrongCredentials
                        DEACTIVATED -> LoginEvent.AccountError(message)
                        else -> LoginEvent.ShowMessage(message)
                    }
                )
            }
        }
    }

    private suspend fun onLoggedIn(body: LoginSuccess.Success, fcmToken: String) {
        // The token is saved before the FCM and shift requests are made.
        accessTokenRepository.saveToken(
            AccessToken(body.token, body.expiresIn, body.refreshToken, idToken = body.idToken)
        )
        userPreferences.putString("driver_role", body.user.role)
        // The FCM update's result is not checked, so a failure there does not stop the login.
        if (fcmToken.isNotEmpty()) driverRepository.updateFcmToken(fcmToken)
        // Either shift failure, Unavailable or Failed, leads to Navigate; only a shift that is
        // found stores its id and emits LoggedIn.
        when (val shift = shiftRepository.getOngoingShift()) {
            is Success -> {
                // ShiftRepository reads this key to choose the shift that status updates and
                // endShift act on.
                userPreferences.putLong(shift.data.shiftId, "pref_shift_id")
                emit(LoginEvent.LoggedIn)
            }
            is Failure -> emit(LoginEvent.Navigate)
        }
    }

    private fun emit(event: LoginEvent) {
        // Setting value rather than calling postValue needs the main thread, which
        // viewModelScope's dispatcher provides.
        _loginEvents.value = Event(event)
    }

    private companion object {
        const val MIN_PASSWORD_LENGTH = 6
        /**
         * These must match the server's messages character for character, or the error falls
         * through to ShowMessage.
         */
        const val WRONG_CREDENTIALS = "Your username or password are not correct"
        const val DEACTIVATED = "Your account has been deactivated"
    }
}
