package mainui

sealed class MainEvent {
    /** The shift ended or there is none. */
    object ShiftChanged : MainEvent()
    data class OpenDriverScreen(val isDriver: Boolean) : MainEvent()
    data class OpenNonDriverScreen(val isDriver: Boolean) : MainEvent()
}
