/*
 * Wraps one preferences DataStore kept in the app_settings file. readNow reads a single key
 * synchronously, and save writes one key inside a suspending edit.
 */
package com.evnevik.driver.data.api.datastore

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class DataStoreManager(context: Context) {
    private val store = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("app_settings") }

    /**
     * Blocks the calling thread until the current snapshot is loaded, and returns null for a key
     * that was never saved.
     */
    fun <T> readNow(key: Preferences.Key<T>): T? = runBlocking { store.data.first()[key] }

    suspend fun <T> save(key: Preferences.Key<T>, value: T) {
        store.edit { it[key] = value }
    }
}
