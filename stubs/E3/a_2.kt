// Stand-in for Hilt's generated OnContextAvailableListener (kind 2 = inject): fills MainActivity's
// fragments' @Inject fields from the app component, once.
package E3

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.AppComponent
import com.evnevik.driver.data.utils.theme.ThemeManager
import com.evnevik.driver.feature.main.ui.MainActivity
import com.evnevik.driver.feature.settings.ui.SettingsFragment

class a_2(private val activity: MainActivity, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (kind != 2 || activity.injected) return
        activity.injected = true
        val component = activity.generatedComponent() as AppComponent
        // Unlike Hilt, where fragments inject themselves on attach, this fills only
        // SettingsFragment's themeManager, before each attach.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is SettingsFragment) f.themeManager = component.themeProvider.get() as ThemeManager
            }
        }, true)
    }
}
