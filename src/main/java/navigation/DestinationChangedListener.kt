/*
 * Lets implementers handle destination changes without the arguments Bundle: the three-argument
 * NavController callback forwards to a two-argument one.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

interface DestinationChangedListener : NavController.OnDestinationChangedListener {
    fun onDestinationChanged(controller: NavController, destination: NavDestination)

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) =
        onDestinationChanged(controller, destination)
}
