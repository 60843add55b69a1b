// Stand-in for the androidx / Play services Preconditions helpers.
package checks

import android.content.Context

object Guards {
    fun <T> checkNotNull(value: T?, message: Any?): T = value ?: throw NullPointerException(message.toString())
}

object Checks {
    fun checkNotNull(value: Context?): Context = value ?: throw NullPointerException("null reference")
}
