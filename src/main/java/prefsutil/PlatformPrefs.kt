/*
 * Reads a long preference through the store's SharedPreferences, defaulting to 0.
 */
package prefsutil

import prefs.PreferencesStore

object PlatformPrefs {
    @JvmStatic
    fun getLong(preferences: PreferencesStore, key: String): Long = preferences.sharedPreferences.getLong(key, 0L)
}
