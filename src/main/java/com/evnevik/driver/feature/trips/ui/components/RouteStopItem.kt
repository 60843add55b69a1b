package com.evnevik.driver.feature.trips.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evnevik.driver.feature.booking.ui.view.ItemStopDetail

/** One stop of a route: the first is the pickup; the first and last stand out. */
@Composable
fun RouteStopItem(modifier: Modifier, address: String, index: Int, lastIndex: Int) {
    ItemStopDetail(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        address = address,
        isPickup = index == 0,
        isHighlighted = index == 0 || index == lastIndex
    )
}
