// Stand-in for firebase-inappmessaging-display: the display showing a message over an activity.
package inappdisplay

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class InAppDisplay {
    var inAppMessage: Any? = null
    var callbacks: Any? = null
    var view: View? = null

    fun removeDisplayedMessage(activity: Activity) {
        (view?.parent as ViewGroup?)?.removeView(view)
        view = null
    }
}

class DisplayListener(val display: InAppDisplay, val activity: Activity)
