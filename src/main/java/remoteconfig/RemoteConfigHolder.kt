/*
 * Returns the default FirebaseRemoteConfig instance on every call.
 */
package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigHolder {
    fun get(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
