/*
 * Shows the settings area inside a fragment by handing it a Compose view that renders the settings
 * navigation under the app theme. The view model comes from the activity, so this fragment and the
 * Compose screens share one instance. Slide-back transitions are set in onCreate, before any view
 * exists, and a screen-view event is logged each time a view is created.
 */
package com.evnevik.driver.feature.settings.ui

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.AppTheme
import com.evnevik.driver.data.utils.theme.ThemeManager
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingsFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so it outlives this fragment's view and is shared with other
     * fragments of that activity.
     */
    private val viewModelLazy: SettingsViewModel by activityViewModels()

    @Inject
    lateinit var themeManager: ThemeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // X-axis shared-axis transitions with forward = false play when this fragment is popped or
        // comes back into view.
        returnTransition  = MaterialSharedAxis(MaterialSharedAxis.X, false)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Lets the whole Compose view animate as one unit during fragment transitions instead of
        // per child view.
        setTransitionGroup(true)
        Analytics.logScreenView(requireContext(), "main_settings", null)
        setContent { AppTheme { SettingsScreenContent(this@SettingsFragment) } }
    }
}
