package reject

import android.content.Context
import androidx.annotation.StringRes

/** Text for the UI, either as the server gave it or as a string resource. */
sealed class UiText {
    data class Dynamic(val value: String) : UiText()
    data class Resource(@StringRes val id: Int) : UiText()

    fun asString(context: Context): String = when (this) {
        is Dynamic -> value
        is Resource -> context.getString(id)
    }
}
