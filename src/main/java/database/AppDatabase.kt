package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AppDatabase private constructor(private val context: Context) {
    val db: SQLiteDatabase by lazy {
        object : SQLiteOpenHelper(context, "driver.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = Unit
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }.writableDatabase
    }

    fun scatteringDao() = ScatteringDao(this)

    fun bookingDao() = BookingDao(this)

    fun tenantDao() = TenantDao(this)

    fun tenantPrefsDao() = TenantPrefsDao(this)

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase = synchronized(this) {
            val app = context.applicationContext
            instance?.takeIf { it.context === app } ?: AppDatabase(app).also { instance = it }
        }
    }
}

class ScatteringDao(val database: AppDatabase)

class BookingDao(val database: AppDatabase)

class TenantDao(val database: AppDatabase)

class TenantPrefsDao(val database: AppDatabase)
