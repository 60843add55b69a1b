/*
 * Lays out the trips pager: page 0 shows Pre rides and every other page shows Post rides, each in
 * a RidesScreen. RideItem taps call TripsViewModel.openRide, which saves the scroll index and
 * emits on rideClicks. RidesPager collects that flow and calls onRideClick, so a click reaches the
 * caller only while this pager is composed. rideItems fills a lazy list with a loading row, the
 * rides and an appending row, and RideItem draws one ride.
 */
package com.evnevik.driver.feature.trips.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.data.model.event.booking.Booking
import com.evnevik.driver.feature.trips.ui.TripsViewModel
import rides.RideType

@Composable
fun RidesPager(
    pagerState: PagerState,
    viewModel: TripsViewModel,
    onRideClick: (Any, Any) -> Unit,
    onShowError: () -> Unit,
    modifier: Modifier
) {
    // rememberUpdatedState lets the collector, started once per viewModel, always call the newest
    // onRideClick without restarting.
    val currentOnRideClick by rememberUpdatedState(onRideClick)
    LaunchedEffect(viewModel) {
        viewModel.rideClicks.collect { (ride, type) -> currentOnRideClick(ride, type) }
    }
    HorizontalPager(pagerState, modifier) { page ->
        val rideType = if (page == 0) RideType.Pre else RideType.Post
        RidesScreen(
            rideType = rideType,
            viewModel = viewModel,
            onRefresh = { viewModel.refresh(rideType) },
            onRetry = onShowError
        )
    }
}

fun LazyListScope.rideItems(
    rides: LazyPagingItems<Booking>,
    isAppending: Boolean,
    viewModel: TripsViewModel,
    rideType: RideType,
    listState: LazyListState,
    onLoadMore: (Long?) -> Unit
) {
    // The first-load spinner shows only while the list is empty and refreshing, so refreshing a
    // filled list keeps its rows and shows no spinner.
    if (rides.itemCount == 0 && rides.loadState.refresh is LoadState.Loading) {
        item { CircularProgressIndicator(Modifier.padding(16.dp)) }
    }
    // A null item is a placeholder for a row not yet loaded; it takes a slot but draws nothing.
    // Reading rides[index] also tells the pager which rows are in view, and that starts further
    // page loads.
    items(rides.itemCount) { index ->
        rides[index]?.let { ride ->
            RideItem(ride) { viewModel.openRide(ride, rideType, listState.firstVisibleItemIndex) }
        }
    }
    // The bottom spinner depends on the isAppending value passed in by the caller.
    if (isAppending) {
        item { CircularProgressIndicator(Modifier.padding(16.dp)) }
    }
}

@Composable
private fun RideItem(ride: Booking, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text(
                Booking.formatDate(LocalContext.current, ride.pickupTime),
                Modifier.weight(1f),
                color = colors.textPrimary,
                fontWeight = FontWeight.SemiBold
            )
            Text(ride.formattedFare(), color = colors.textPrimary, fontWeight = FontWeight.SemiBold)
        }
        // Shows the pickup and the last waypoint joined by an arrow; if one is missing only the
        // other shows, and if both are missing the line is empty.
        Text(
            listOfNotNull(ride.pickup?.address, ride.waypoints.lastOrNull()?.address).joinToString(" → "),
            color = colors.textSecondary
        )
    }
    // The divider is placed after the Column, so it sits below each ride.
    HorizontalDivider(color = colors.divider)
}
