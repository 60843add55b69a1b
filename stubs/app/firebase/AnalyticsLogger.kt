// Stand-in for Crashlytics' AnalyticsEventLogger (one-argument form).
package app.firebase

import android.os.Bundle

interface AnalyticsLogger {
    fun m(bundle: Bundle)
}
