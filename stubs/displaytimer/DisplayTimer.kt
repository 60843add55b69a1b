// Stand-in for firebase-inappmessaging-display's timer callback and logging (not served).
package displaytimer

import android.util.Log

interface TimerCallback {
    fun onFinish()
}

object DisplayLog {
    fun debug(message: String) = Log.d("FIAM.Display", message)
}
