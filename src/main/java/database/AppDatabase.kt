/*
 * Returns the same AppDatabase instance whatever context is passed, and each dao call creates a
 * new dao object with no members.
 */
package database

import android.content.Context

class AppDatabase private constructor() {
    fun scatteringDao() = ScatteringDao()

    fun bookingDao() = BookingDao()

    fun tenantDao() = TenantDao()

    fun tenantPrefsDao() = TenantPrefsDao()

    companion object {
        private val instance = AppDatabase()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}

class ScatteringDao

class BookingDao

class TenantDao

class TenantPrefsDao
