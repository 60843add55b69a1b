// Stand-in for Google measurement (scion) internals: scion, logs, config flags, session component and prefs.
package measurement

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import app.common.MultiPurposeHandler
import com.google.android.gms.measurement.internal.b_2
import java.util.concurrent.Executor

class LogChannel(private val priority: Int) {
    fun log(message: String) = Log.println(priority, "FA", message)

    fun logValue(value: Any?, message: String) = log("$message: $value")
}

class MeasurementLog(private val minLevel: Int, val initialized: Boolean = true) {
    val errorLog = LogChannel(Log.ERROR)
    val verboseLog = LogChannel(Log.VERBOSE)

    fun isLoggable(level: Int) = level >= minLevel
}

class MeasurementConfig(private val enabledFlags: Set<String>) {
    fun getBoolean(appId: String?, flag: String) = flag in enabledFlags
}

fun interface AppStateMonitor {
    fun refresh()
}

interface EventLogger {
    fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String)
    fun logEvent(timestamp: Long, params: Bundle, origin: String, name: String)
}

class Measurement(
    val appId: String?, val log: MeasurementLog, val config: MeasurementConfig, private val enabled: Boolean,
    private val appStateMonitor: AppStateMonitor, val eventLogger: EventLogger
) {
    fun isEnabled() = enabled

    fun getAppStateMonitor() = appStateMonitor

    companion object {
        fun checkInitialized(log: MeasurementLog) = check(log.initialized) { "Component not initialized" }
    }
}

object MeasurementFlags {
    const val sessionFlag = "measurement.session.refresh_app_state"
}

class MeasurementWorker(private val executor: Executor) {
    fun enqueue(task: Runnable) = executor.execute(task)
}

interface EventInterceptor {
    fun onEvent(origin: String?, name: String?, params: Bundle?)
}

class LogEventTask(
    private val handler: MultiPurposeHandler, private val origin: String?, private val name: String?,
    private val params: Bundle?
) : Runnable {
    override fun run() = (handler.target as b_2).E!!.eventLogger
        .logEvent(System.currentTimeMillis(), params ?: Bundle(), origin!!, name!!)
}

class Pref<T>(private val prefs: SharedPreferences, private val key: String, private val default: T) {
    @Suppress("UNCHECKED_CAST")
    fun get(): T = (prefs.all[key] ?: default) as T

    fun set(value: T) = prefs.edit().apply {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Long -> putLong(key, value)
            else -> putString(key, value as String?)
        }
    }.apply()
}

class SessionPrefs(prefs: SharedPreferences, private val timeoutMillis: Long) {
    val sessionStartPending = Pref(prefs, "start_new_session", false)
    val lastSessionTimestamp = Pref(prefs, "last_pause_time", 0L)
    val sessionId = Pref(prefs, "session_id", 0L)
    val foregroundReason = Pref<String?>(prefs, "foreground_reason", null)

    fun isSessionExpired(now: Long) = now - lastSessionTimestamp.get() > timeoutMillis
}

class SessionComponent(val scion: Any?, private val prefs: SessionPrefs, private val worker: Thread) {
    fun checkOnWorkerThread() = check(Thread.currentThread() == worker) { "Call expected from worker thread" }

    fun checkReady() = checkNotNull(scion) { "Not initialized" }

    fun getPrefs() = prefs

    fun zzj() = (scion as Measurement).log

    fun getEventLogger() = (scion as Measurement).eventLogger
}
