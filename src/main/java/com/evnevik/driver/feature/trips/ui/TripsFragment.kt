/*
 * Shows the trips destination as a Compose NavHost with three routes: the rides pager, a cancelled
 * ride and a completed ride. TripsViewModel is taken from the activity, so the paged data and
 * scroll indexes outlive this fragment's view. A tapped ride is passed to its detail route as the
 * "booking" argument. The dark-map choice is worked out from the theme and the system setting each
 * time TripsNavHost composes.
 */
package com.evnevik.driver.feature.trips.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.evnevik.driver.R
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.AppTheme
import com.evnevik.driver.data.model.event.booking.Booking
import com.evnevik.driver.data.model.event.booking.BookingStatus
import com.evnevik.driver.feature.trips.ui.screen.CancelledRideScreen
import com.evnevik.driver.feature.trips.ui.screen.CompletedRideScreen
import com.evnevik.driver.feature.trips.ui.screen.RidesPagerScreen

/** The trips destination: the rides pager and, for a clicked ride, its details. */
class TripsFragment : Fragment() {
    private val viewModel: TripsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent { AppTheme { TripsNavHost(viewModel) } }
        }
}

@Composable
private fun TripsNavHost(viewModel: TripsViewModel) {
    val navController = rememberNavController()
    val context = LocalContext.current
    // With theme SYSTEM and the system in dark mode, the map is dark; DARK and LIGHT ignore the
    // system setting.
    val darkMap = viewModel.isDarkMap(isSystemInDarkTheme())
    NavHost(navController, startDestination = "rides") {
        composable("rides") {
            // Cancelled and no-show rides open the cancelled route, and every other status opens
            // completed. Navigating by the node's id allows the ride to be passed in a Bundle;
            // findNode with !! throws if the route is not declared in this graph.
            RidesPagerScreen(
                viewModel,
                onRideClick = { ride, _ ->
                    val status = (ride as Booking).status
                    val route = if (status == BookingStatus.CANCELLED || status == BookingStatus.NO_SHOW) "cancelled" else "completed"
                    navController.navigate(navController.graph.findNode(route)!!.id, bundleOf("booking" to ride))
                },
                onShowError = { Toast.makeText(context, R.string.rides_load_error, Toast.LENGTH_SHORT).show() }
            )
        }
        composable("cancelled") {
            CancelledRideScreen(navController, isGoogleMaps = true, onNavigateUp = { navController.navigateUp() })
        }
        composable("completed") {
            CompletedRideScreen(navController, darkMap, mapStyle = true, canTapMap = true, onNavigateUp = { navController.navigateUp() })
        }
    }
}
