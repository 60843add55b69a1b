// Stand-in for R8-merged helpers: Hilt's DefaultViewModelFactories.getActivityFactory (g) and
// FirebaseRemoteConfig.getInstance() read through `e(key)` (q).
package F8

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.AppComponent
import app.di.RetainedComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.internal.GeneratedComponentManager

object q_2 {
    /** Builds the graph's view models by class name and hands any other class to [factory]. */
    @JvmStatic
    fun g(activity: ComponentActivity, factory: ViewModelProvider.Factory): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val component = (activity.application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
                val model = RetainedComponent(component).create(modelClass.name) ?: return factory.create(modelClass, extras)
                return modelClass.cast(model)!!
            }
        }

    @JvmStatic
    fun q(): RemoteConfig = RemoteConfig

    object RemoteConfig {
        fun e(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)
    }
}
