// Stand-in for NavController's shrunk private listener list (q): hands on to the real onDestinationChangedListeners.
package app.navigation

import androidx.navigation.NavController

@Suppress("UNCHECKED_CAST")
val NavController.q: MutableList<NavController.OnDestinationChangedListener>
    get() = NavController::class.java.getDeclaredField("onDestinationChangedListeners")
        .apply { isAccessible = true }.get(this) as MutableList<NavController.OnDestinationChangedListener>
