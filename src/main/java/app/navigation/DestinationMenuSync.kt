package app.navigation

import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigation.NavigationBarView
import navigation.DestinationChangedListener
import navigationui.DestinationMatcher
import java.lang.ref.WeakReference

/**
 * Checks the menu item of the referenced bar that matches each new destination.
 * Once the bar has been collected, the listener unregisters itself from the controller.
 */
class DestinationMenuSync(
    val viewRef: WeakReference<NavigationBarView>,
    val navController: NavController
) : DestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination
    ) {
        val view = viewRef.get()
        if (view == null) {
            // Once the bar has been collected it can never be updated again, so the listener drops
            // itself from the controller and returns before touching the view.
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Floating destinations leave the current menu selection as it is.
        if (destination is FloatingWindow) return

        val menu = view.menu
        val size = menu.size()
        for (index in 0 until size) {
            val item = menu.getItem(index)
            // Every matching item is checked, not only the first match.
            if (DestinationMatcher.matchDestination(destination, item.itemId)) item.isChecked = true
        }
    }
}
