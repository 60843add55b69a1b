// Stand-in for the Places SDK's entry point (Places 6.x lacks initialize): clients talk to the
// places host the app's environment setting resolves.
package com.google.android.libraries.places.api

import android.content.Context
import app.di.AppComponent
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.google.android.libraries.places.api.net.PlacesClient
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.HttpUrl.Companion.toHttpUrl

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val host = (component.environmentProvider.get() as EnvironmentManager).resolve("https://maps.googleapis.com/")
        return PlacesClient(host.toHttpUrl(), checkNotNull(apiKey) { "Places must be initialized first" })
    }
}
