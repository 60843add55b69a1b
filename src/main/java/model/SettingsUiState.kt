/*
 * Holds the settings screen state and exposes each field under a second read-only name through a
 * getter, so both names always read the same value.
 */
package model

import com.evnevik.driver.data.model.DriverProfile

/** The screens read the fields under other names too: each is the field of its type at its place. */
data class SettingsUiState(
    val driverProfile: DriverProfile?,
    val isLoading: Boolean,
    val isLoggingOut: Boolean,
    val hasDriverPortalUrl: Boolean,
    val hasFleetPortalUrl: Boolean,
    val enableContactUsOption: Boolean,
    val canShowNavigationButton: Boolean,
    val isFleetManager: Boolean,
    val enableDriverPortal: Boolean,
    val tokenUrl: String?,
    val curEnv: String,
) {
    val driverInfo get() = driverProfile
    val isRefreshing get() = isLoading
    val isCreateStatus get() = isLoggingOut
    val isAutoClockEnabled get() = hasDriverPortalUrl
    val isFacialCheckInBackground get() = hasFleetPortalUrl
    val showRealTime get() = enableContactUsOption
    val isDialing get() = canShowNavigationButton
    val isShowBackground get() = isFleetManager
    val isShowLunchBreak get() = enableDriverPortal
    val unpairErrorMessage get() = tokenUrl

    /**
     * An overload of the generated copy that changes only isLoggingOut, e.g.
     * state.copy(isCreateStatus = true) keeps every other field and sets isLoggingOut to true.
     */
    fun copy(isCreateStatus: Boolean) = copy(isLoggingOut = isCreateStatus)
}
