package analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf

class AnalyticsEvent(val name: String, val params: Bundle?)

object Analytics {
    private val log = ArrayDeque<AnalyticsEvent>()

    val events: List<AnalyticsEvent>
        get() = synchronized(log) { log.toList() }

    @JvmStatic
    fun logEvent(context: Context, name: String, params: Bundle?) {
        synchronized(log) {
            if (log.size == 100) log.removeFirst()
            log.addLast(AnalyticsEvent(name, params))
        }
        Log.i("Analytics", "${context.packageName} $name $params")
    }

    @JvmStatic
    @JvmOverloads
    fun logScreenView(context: Context, screenName: String, params: Bundle? = null) {
        logEvent(context, "screen_view", bundleOf("screen_name" to screenName).apply { params?.let(::putAll) })
    }
}

fun Activity.logScreen(screenName: String) = Analytics.logScreenView(this, screenName)

fun Activity.logEvent(name: String, params: Bundle?) = Analytics.logEvent(this, name, params)
