// Stand-in for Hilt's ActivityComponentManager: generatedComponent() gives the component, c() the
// saved-state holder kept in the activity's ViewModelStore, so it outlives configuration changes.
package oa

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dagger.hilt.internal.GeneratedComponentManager

class b_2(private val activity: Activity) : GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = (activity.application as GeneratedComponentManager<*>).generatedComponent()!!

    fun c(): com.google.gson.internal.b_2 =
        ViewModelProvider(activity as ComponentActivity, viewModelFactory { initializer { Retained() } })[Retained::class.java].holder

    class Retained : ViewModel() {
        val holder = com.google.gson.internal.b_2()
    }
}
