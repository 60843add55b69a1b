/*
 * Holds the settings screen state and runs its profile, logout and radius actions. The state
 * starts in loading with flags taken from preferences, remote config and the tenant URL tables,
 * and the init block fetches the profile at once to fill in the profile and token URL. Each
 * profile update is read back from the JSON cached in preferences, so the success and failure
 * paths publish the same source. Logout turns off feature switches, refreshes the radius values
 * and ends the shift before handing over to the app session.
 */
package com.evnevik.driver.feature.settings.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccessTokenRepository
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.data.model.DriverProfile
import com.evnevik.driver.data.repository.driver.DriverRepository
import com.evnevik.driver.data.repository.shift.ShiftRepository
import com.evnevik.driver.feature.settings.ui.screen.SupportScreenEmail
import com.evnevik.driver.feature.settings.ui.screen.SupportScreenOpenViewModelUrl
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.SettingsUiState
import network.TokenGenerator
import preferences.PreferencesStore
import prefs.getInt
import remoteconfig.RemoteConfigHolder
import result.Failure
import result.Success
import session.AppSession
import tenant.TenantConfig
import token.TokenPayload

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val driverRepository     : DriverRepository,
    private val shiftRepository      : ShiftRepository,
    private val accessTokenRepository: AccessTokenRepository,
    private val preferences          : PreferencesStore,
    private val app                  : AppSession,
    environmentManager               : EnvironmentManager,
    private val urlProvider          : TokenGenerator,
) : ViewModel() {

    /**
     * Computed once at construction; within this class only driverProfile, tokenUrl, isLoading and
     * isLoggingOut change afterwards. hasFleetPortalUrl also needs the fleet manager role.
     */
    private val _uiState = MutableStateFlow(
        SettingsUiState(
            driverProfile        = null,
            isLoading            = true,
            isLoggingOut         = false,
            hasDriverPortalUrl   = getDriverPortalUrl() != null,
            hasFleetPortalUrl    = isFleetManager() && urlProvider.getFleetPortalUrl() != null,
            enableContactUsOption= RemoteConfigHolder.get().getBoolean("contact_us_enabled"),

            canShowNavigationButton = preferences.getString("driver_role","") != "DRIVER",
            isFleetManager = isFleetManager(),
            enableDriverPortal = RemoteConfigHolder.get().getBoolean("driver_portal_enabled"),
            tokenUrl = null,
            curEnv = environmentManager.currentEnvironment,
        )
    )
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()
    /**
     * Aliases of the same flows and dependencies; mutableHomeUiState lets code outside the class
     * write the state directly.
     */
    val homeUiState get() = uiState
    val mutableHomeUiState get() = _uiState
    val preferenceManager get() = preferences
    val links get() = urlProvider

    /**
     * Starts the first load, which is why isLoading begins as true.
     */
    init { getProfile() }

    // ── Logout ────────────────────────────────────────────────────────────────

    fun logOut(deregister: Boolean = false) {
        // Launched in viewModelScope, so the whole sequence is cancelled if the view model is
        // cleared.
        viewModelScope.launch {

            // Turns off the widget, auto accept and quick access switches before the session ends.
            preferences.putBoolean("pref_widget_enabled",       false)
            preferences.putBoolean("pref_auto_accept_enabled", false)
            preferences.putBoolean("pref_quick_access_enabled",       false)

            // Copies the stored maximum radius into the driver radius before the server values are
            // fetched.
            val curRadius =preferences.getInt("pref_max_allowed_radius")
            preferences.putInt(curRadius, "pref_driver_radius")

            // Launches its own coroutine, so ending the shift below does not wait for the radius
            // call.
            resetDriverRadius()

            // Logging out only goes ahead once the ongoing shift has ended
            when (val res = shiftRepository.endShift()) {
                is Success -> if (res.value.status == "ENDED") app.logOut(deregister)
                else _uiState.update { it.copy(isLoggingOut = true) }
                is Failure -> app.logOut(deregister)
            }
        }
    }

    /**
     * Same as logout, but passes deregister = true to the app session.
     */
    fun unpair() = logOut(deregister = true)

    fun getSupportUrl() = links.supportUrl()

    /**
     * True exactly when the support URL is present.
     */
    fun isReportIssueEnabled() = getSupportUrl() != null

    /**
     * Builds the helper with this view model and the context and invokes it at once.
     */
    fun openReportIssue(context: Context) = SupportScreenOpenViewModelUrl(this, context)()

    fun openContactUs(context: Context) = SupportScreenEmail(this, context)()

    // ── Driver profile ────────────────────────────────────────────────────────

    fun refresh() = getProfile()

    /**
     * Loading ends either way: on Success after the cache write, on Failure with whatever profile
     * is already cached.
     */
    fun getProfile() {
        viewModelScope.launch {
            // On Failure loading ends with the cached profile.
            when (val res = driverRepository.getProfile()) {
                is Success -> {
                    val profile = res.value
                    // A null profile leaves the previous cache untouched.
                    if (profile != null)
                        preferences.putString("driver_profile", Gson().toJson(profile))
                    // Reads the profile back from preferences rather than using res.value, then
                    // rebuilds the token URL from it.
                    _uiState.update { it.copy(driverProfile = getDriverProfile(), tokenUrl = getTokenUrl(), isLoading = false) }
                }
                is Failure -> _uiState.update { it.copy(driverProfile = getDriverProfile(), tokenUrl = getTokenUrl(), isLoading = false) }
            }
        }
    }

    private fun resetDriverRadius() {
        viewModelScope.launch {
            // Sends the stored maximum as the request argument.
            val maxRadius = preferences.getInt("pref_max_allowed_radius")
            when (val res = driverRepository.getDriverRadius(maxRadius)) {
                is Success -> {
                    // With allowedRadius 20 and minAllowedRadius 5, the driver radius becomes 20,
                    // the fleet minimum 5 and the stored maximum 20.
                    preferences.putInt(res.value.allowedRadius,    "pref_driver_radius")
                    preferences.putInt(res.value.minAllowedRadius, "pref_fleet_min_radius")
                    preferences.putInt(res.value.allowedRadius,    "pref_max_allowed_radius")
                }
                is Failure -> { /* keep existing values */ }
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun getTokenUrl(): String? {
        // Keyed as "flavor/environment"; with no entry for that key the token URL is null.
        val base = TokenGenerator.primaryUrls["${TenantConfig.flavor}/${urlProvider.getEnvironmentName()}"]
            ?: return null
        val token = accessTokenRepository.getToken()
        // A role of exactly FLEET_MANAGER wins; any other value except DRIVER, including the empty
        // default, maps to SELF_EMPLOYED.
        val role  = when {
            isFleetManager() -> "FLEET_MANAGER"
            preferences.getString("driver_role","") != "DRIVER" -> "SELF_EMPLOYED"
            else -> "DRIVER"
        }
        // With no cached profile this is an empty string, so the result is just the base URL.
        val profileJson = getDriverProfile()?.let {
            Gson().toJson(TokenPayload(token.accessToken, token.expiresIn, token.refreshToken, token.tokenType, role, token.idToken, it)) } ?: ""
        // The JSON is appended directly to the base, with no separator added.
        return "$base$profileJson"
    }

    /**
     * Uses the same key as the token URL, but in the secondary table.
     */
    private fun getDriverPortalUrl(): String? {
        return TokenGenerator.secondaryUrls["${TenantConfig.flavor}/${urlProvider.getEnvironmentName()}"]
    }

    /**
     * The empty default means nothing has been cached, which yields null instead of a parse.
     */
    private fun getDriverProfile() = preferences.getString("driver_profile", "").takeIf { it.isNotEmpty() }
        ?.let { Gson().fromJson(it, DriverProfile::class.java) }

    /**
     * Exact match only; a missing role gives false.
     */
    private fun isFleetManager() = preferences.getString("driver_role","") == "FLEET_MANAGER"

    companion object {
        /**
         * Static entry point that reruns the profile load on the given instance.
         */
        @JvmStatic fun reload(viewModel: SettingsViewModel) = viewModel.getProfile()
    }
}
