/*
 * Keeps the chosen theme mode in a StateFlow and persists it through DataStoreManager. The
 * starting value is read synchronously at construction and falls back to SYSTEM when nothing is
 * stored. setTheme changes the flow at once while the write runs in the given scope.
 */
package com.evnevik.driver.data.utils.theme

import androidx.datastore.preferences.core.stringPreferencesKey
import com.evnevik.driver.data.api.datastore.DataStoreManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

enum class ThemeMode { LIGHT, DARK, SYSTEM }

class ThemeManager(private val scope: CoroutineScope, private val dataStore: DataStoreManager) {
    /**
     * setTheme stores the enum name, and valueOf parses it back; with nothing stored, SYSTEM is
     * used.
     */
    private val _theme = MutableStateFlow(dataStore.readNow(THEME)?.let(ThemeMode::valueOf) ?: ThemeMode.SYSTEM)
    val theme: StateFlow<ThemeMode> = _theme.asStateFlow()

    fun setTheme(mode: ThemeMode) {
        _theme.value = mode
        // The flow changes before the save completes, so observers see the new mode even while the
        // write is still pending.
        scope.launch { dataStore.save(THEME, mode.name) }
    }

    private companion object {
        val THEME = stringPreferencesKey("theme")
    }
}
