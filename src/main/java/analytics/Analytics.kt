/*
 * Writes analytics events only to Logcat, tagged with the package name; a screen view becomes a
 * "screen_view" event.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf

object Analytics {
    @JvmStatic
    fun logEvent(context: Context, name: String, params: Bundle?) {
        Log.i("Analytics", "${context.packageName} $name $params")
    }

    @JvmStatic
    @JvmOverloads
    fun logScreenView(context: Context, screenName: String, params: Bundle? = null) {
        // Caller params are merged after screen_name, so a screen_name key in params overrides it.
        logEvent(context, "screen_view", bundleOf("screen_name" to screenName).apply { params?.let(::putAll) })
    }
}

fun Activity.logScreen(screenName: String) = Analytics.logScreenView(this, screenName)

fun Activity.logEvent(name: String, params: Bundle?) = Analytics.logEvent(this, name, params)
