/*
 * Application class that holds the app's component, stores trip categories and handles logout. The
 * component is built on first use and trip categories live only in memory. logOut clears the
 * stored preferences and the categories, then opens the login screen.
 */
package com.evnevik.driver.app

import activity.ActivityProvider
import android.app.Application
import android.content.Intent
import app.di.AppComponent
import appstate.AppStateProvider
import com.evnevik.driver.R
import com.evnevik.driver.feature.login.LoginActivity
import com.evnevik.driver.feature.login.MobilePrefs
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.internal.GeneratedComponentManager
import prefs.PreferencesStore
import tripcategory.TripCategory

class App : Application(), GeneratedComponentManager<Any>, AppStateProvider, ActivityProvider {

    /**
     * Built lazily, so nothing is created until generatedComponent or logOut first reads it.
     */
    private val component by lazy { AppComponent(l3.k_2(this)) }

    @Volatile
    private var tripCategories: List<TripCategory> = emptyList()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }

    override fun generatedComponent(): Any = component

    /** In-app defaults, then the remote values; [onDone] runs whether the fetch succeeded or not. */
    fun configureRemoteConfig(onDone: () -> Unit) {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(R.xml.remote_config_defaults)
            .continueWithTask { config.fetchAndActivate() }
            .addOnCompleteListener { onDone() }
    }

    override fun updateTripCategories(categories: ArrayList<TripCategory>) {
        // Copies the list, so later changes to the caller's ArrayList don't reach the stored list.
        tripCategories = categories.toList()
    }

    override fun getTripCategories(): List<TripCategory> = tripCategories

    override fun logOut(deregister: Boolean) {
        (component.preferencesProvider.get() as PreferencesStore).sharedPreferences.edit().clear().apply()
        tripCategories = emptyList()
        if (deregister) MobilePrefs.mobilePrefsInstance.fcmToken.value = null
        // NEW_TASK is needed to start an activity from an Application context; CLEAR_TASK drops
        // existing activities so back cannot return to the signed-out screens.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
