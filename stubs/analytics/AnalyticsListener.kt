// Stand-in for the analytics connector's listener (AnalyticsConnectorListener, with a non-null Bundle).
package analytics

import android.os.Bundle

interface AnalyticsListener {
    fun onMessageTriggered(id: Int, extras: Bundle)
}
