package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Feature switches kept in Remote Config. */
object FeatureFlags {
    fun get() = this

    fun isEnabled(key: String) = FirebaseRemoteConfig.getInstance().getBoolean(key)
}
