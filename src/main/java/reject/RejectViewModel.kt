/*
 * Holds the reject screen's state and sends a booking rejection with a chosen reason. The screen
 * collects uiState; rejectBooking sets isLoading, calls the repository in viewModelScope, and
 * finishes by setting either completed or an error text. Whether the screen was opened from
 * contact or dispatch is read once from the saved state, defaulting to false.
 */
package reject

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import com.evnevik.driver.R
import com.evnevik.driver.data.model.RejectReason
import com.evnevik.driver.data.model.event.booking.Booking
import com.google.gson.Gson
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException

data class RejectUiState(
    val reasons: List<RejectReason> = RejectReason.entries,
    val isLoading: Boolean = false,
    val completed: Boolean = false,
    val isFromContact: Boolean = false,
    val isFromDispatch: Boolean = false,
    val error: UiText? = null
)

/**
 * Gson fills only the message field of a JSON error body; other fields are ignored.
 */
private class ErrorBody(val message: String?)

class RejectViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * The repository comes from the application's Hilt component, so the Application must
     * implement GeneratedComponentManager with an AppComponent.
     */
    private val bookingRepository =
        AppComponent.createBookingRepository((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent)

    private val _uiState = MutableStateFlow(
        RejectUiState(
            isFromContact = savedStateHandle.get<Boolean>("isFromContact") ?: false,
            isFromDispatch = savedStateHandle.get<Boolean>("isFromDispatch") ?: false
        )
    )
    val uiState = _uiState.asStateFlow()

    fun update(block: RejectUiState.() -> RejectUiState) {
        _uiState.update(block)
    }

    fun rejectBooking(booking: Booking, rejectReason: String) {
        update { copy(isLoading = true) }
        viewModelScope.launch {
            val error = try {
                val response = bookingRepository.rejectBooking(booking.id, rejectReason)
                // Reading the error body is best-effort: a missing body or bad JSON becomes null
                // through runCatching.
                val message = if (response.isSuccessful) null else runCatching {
                    Gson().fromJson(response.errorBody()!!.charStream(), ErrorBody::class.java).message
                }.getOrNull()
                // e.g. a 409 with body {"message":"Already accepted"} shows that text, while a 500
                // with an empty body falls back to reject_failed.
                when {
                    response.isSuccessful -> null
                    message.isNullOrBlank() -> UiText.Resource(R.string.reject_failed)
                    else -> UiText.Dynamic(message)
                }
            } catch (e: IOException) {
                // Only IOExceptions become this error; other exceptions are not caught here.
                UiText.Resource(R.string.reject_failed)
            }
            // completed is true only when no error was set, and a success also clears any earlier
            // error.
            update { copy(isLoading = false, completed = error == null, error = error) }
        }
    }
}
