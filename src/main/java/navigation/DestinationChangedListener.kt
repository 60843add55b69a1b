package navigation

import android.os.Bundle
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/** A controller listener that is told only the new destination. */
interface DestinationChangedListener : NavController.OnDestinationChangedListener {
    fun onDestinationChanged(controller: NavController, destination: NavDestination)

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) =
        onDestinationChanged(controller, destination)
}

/** A destination shown over the others (dialog, bottom sheet). */
typealias FloatingDestination = FloatingWindow
