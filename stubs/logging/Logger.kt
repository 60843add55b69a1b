// Stand-in for Lottie's Logger: each warning is logged once until reset.
package logging

import android.util.Log

object Logger {
    private val logged = HashSet<String>()

    fun reset() = logged.clear()

    fun warn(message: String) {
        if (logged.add(message)) Log.w("LOTTIE", message)
    }
}
