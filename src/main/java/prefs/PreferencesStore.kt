/*
 * Wraps SharedPreferences with typed getters and setters; every write goes through edit().apply(),
 * which returns at once and writes to disk later.
 */
package prefs

import android.content.SharedPreferences

class PreferencesStore(val sharedPreferences: SharedPreferences) {

    fun getString(key: String, def: String): String = sharedPreferences.getString(key, def) ?: def

    fun putString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = sharedPreferences.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    /**
     * putLong and putInt take the value before the key, the reverse of putString and putBoolean.
     */
    fun putLong(value: Long, key: String) = sharedPreferences.edit().putLong(key, value).apply()

    fun putInt(value: Int, key: String) = sharedPreferences.edit().putInt(key, value).apply()

    /**
     * Stores any value as its toString text, e.g. 42 becomes "42", so it is read back with
     * getString.
     */
    fun save(value: Any, key: String) = putString(key, value.toString())
}

fun PreferencesStore.getInt(key: String, def: Int = 0): Int = sharedPreferences.getInt(key, def)
