/*
 * Tells whether a destination, or any navigation graph that contains it, has the given id.
 */
package navigationui

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

object DestinationMatcher {
    fun matchDestination(destination: NavDestination, destId: Int): Boolean = destination.hierarchy.any { it.id == destId }
}
