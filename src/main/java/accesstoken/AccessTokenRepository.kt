/*
 * Keeps the token set as one JSON string in preferences, and getToken falls back to an empty
 * AccessToken when Gson yields null, as it does for an empty string. refreshToken blocks on the
 * refresh call and saves the whole returned token.
 */
package accesstoken

import activity.ActivityProvider
import com.google.gson.Gson
import prefs.PreferencesStore

/** Keeps the driver's tokens in the preferences and refreshes them; a refused refresh logs out. */
class AccessTokenRepository(
    private val preferences: PreferencesStore,
    private val api: AccessTokenApi,
    private val activityProvider: ActivityProvider
) {
    fun getToken(): AccessToken =
        Gson().fromJson(preferences.getString(KEY, ""), AccessToken::class.java) ?: AccessToken()

    fun saveToken(token: AccessToken) = preferences.putString(KEY, Gson().toJson(token))

    fun refreshToken(): String? {
        // With no stored refresh token it returns null and makes no call.
        val refreshToken = getToken().refreshToken.ifEmpty { return null }
        val token = try {
            api.refresh(mapOf("refreshToken" to refreshToken)).execute().body()
        } catch (e: java.io.IOException) {
            // A network failure keeps the stored tokens and the session.
            return null
        }
        if (token == null) {
            activityProvider.logOut(false)
            return null
        }
        saveToken(token)
        return token.accessToken
    }

    private companion object {
        const val KEY = "pref_access_token"
    }
}
