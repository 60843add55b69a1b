/*
 * Lets a server address saved in the data store replace the scheme, host and port of any base URL,
 * while that URL's path and query stay as they are.
 */
package com.evnevik.driver.data.api.environment

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evnevik.driver.data.api.datastore.DataStoreManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl.Companion.toHttpUrl

class EnvironmentManager(
    context: Context,
    scope: CoroutineScope,
    private val dataStore: DataStoreManager
) {
    val currentEnvironment = "staging"

    private fun serverOverride(): String? = dataStore.readNow(SERVER_OVERRIDE)

    /**
     * With no override the input comes back unchanged. With an override on port 8080 over an https
     * base URL ending in /api/, the result takes the override's scheme, host and port and still
     * ends in /api/.
     */
    fun resolve(baseUrl: String): String {
        // Read synchronously on every call, so a newly saved override applies to the next resolve;
        // a stored value OkHttp cannot parse makes toHttpUrl throw.
        val server = serverOverride()?.toHttpUrl() ?: return baseUrl
        return baseUrl.toHttpUrl().newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
    }

    companion object {
        val SERVER_OVERRIDE = stringPreferencesKey("server_override")
    }
}
