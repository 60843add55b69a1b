/*
 * Events for the main screen; two of them carry whether the user is a driver.
 */
package mainui

sealed class MainEvent {
    object ShiftChanged : MainEvent()
    data class OpenDriverScreen(val isDriver: Boolean) : MainEvent()
    data class OpenNonDriverScreen(val isDriver: Boolean) : MainEvent()
}
