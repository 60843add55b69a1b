package navigationui

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

object DestinationMatcher {
    /** True when [destId] is the destination or one of the graphs holding it. */
    fun matchDestination(destination: NavDestination, destId: Int): Boolean = destination.hierarchy.any { it.id == destId }
}
