/*
 * Builds the driver's trip detail screens for a cancelled and a completed ride, and a two-tab
 * pager of ride lists, in Jetpack Compose. Both detail screens read a Parcelable Booking from the
 * current back stack entry's arguments under the key "booking" and draw nothing if it is absent.
 * They then lay out a scrolling column whose rows depend on the booking's fields and on boolean
 * flags passed in. RidesPagerScreen creates one PagerState, which RidesTabLayout moves on tab taps
 * and RidesPager receives. RidesScreen turns one of the view model's paging flows into a
 * pull-to-refresh list.
 */
package com.evnevik.driver.feature.trips.ui.screen

import android.os.Build
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.evnevik.driver.R
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppTopBar
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.BackPressHandler
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.PullRefreshIndicator
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.pullRefresh
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.rememberPullRefreshState
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.core.com.evnevik.driver.core.utils.applyListStyle
import com.evnevik.driver.data.model.event.booking.Booking
import com.evnevik.driver.data.model.event.booking.BookingStatus
import com.evnevik.driver.data.model.event.booking.PaymentType
import com.evnevik.driver.feature.trips.ui.TripsViewModel
import com.evnevik.driver.feature.trips.ui.components.RouteStopItem
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import dimens.scaledTextSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import palette.appColors
import rides.RideType
import service.serviceTypeLabel
import theme.AppFontFamily
import util.formatPrice
import java.util.concurrent.TimeUnit

/**
 * Shows the detail page for a booking that ended without a trip: a status header, an optional
 * booking reference, and a fee summary. The summary has a fee row and a payment method row when a
 * cancellation fee above zero exists, and a total row in every case.
 */
@Composable
fun CancelledRideScreen(
    navController: NavController,
    isGoogleMaps: Boolean,
    onNavigateUp: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // On API 33 and above, the typed getParcelable overload is used; older releases use the
    // untyped call with a safe cast, so a value of another type becomes null. A missing back stack
    // entry, a missing bundle or a missing value all hit the elvis return, so the composable emits
    // nothing, not even the top bar.
    val booking = navController.currentBackStackEntry?.arguments?.let { arguments ->
        if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("booking", Booking::class.java)
        } else {
            arguments.getParcelable("booking") as? Booking
        }
    } ?: return
    val context = LocalContext.current
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The back handler is installed only after a booking was found, because the early return above
    // skips it. Back presses route to the same onNavigateUp callback as the top bar's up arrow.
    BackPressHandler(navController, dispatcher) { onNavigateUp() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(colorResource(R.color.background_secondary))
    ) {
        AppTopBar(title = stringResource(R.string.trip_details), onNavigateUp = onNavigateUp)
        // The fixed 80 dp header holds two text lines. Its inner column uses matchParentSize, so
        // the texts take the box's size and do not grow it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(colorResource(R.color.background_primary))
        ) {
            Column(modifier = Modifier.matchParentSize()) {
                Text(
                    text = if (booking.status == BookingStatus.CANCELLED) {
                        stringResource(R.string.trip_status_cancelled)
                    } else {
                        stringResource(R.string.trip_status_no_show)
                    },
                    modifier = Modifier.padding(start = 16.dp, top = 18.dp),
                    style = TextStyle(
                        color = colorResource(R.color.text_primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFontFamily
                    )
                )
                Text(
                    text = Booking.formatDate(context, booking.pickupTime),
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                    style = TextStyle(
                        color = colorResource(R.color.text_secondary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily
                    )
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.trip_summary),
                modifier = Modifier.padding(start = 16.dp, top = 24.dp),
                style = TextStyle(
                    color = colorResource(R.color.text_tertiary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily
                )
            )
            // The reference is shown only when isGoogleMaps is true. That flag does nothing else
            // in this screen.
            if (isGoogleMaps) {
                Text(
                    text = stringResource(R.string.booking_reference_format, booking.reference),
                    modifier = Modifier.padding(top = 24.dp, end = 16.dp),
                    style = TextStyle(
                        color = colorResource(R.color.text_tertiary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFontFamily
                    )
                )
            }
        }
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.background_primary))
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // A null cancellationFee or a null amount both count as 0. For example, a fee of
                // 500 fills both the fee row and the total row with formatPrice(500). With no fee,
                // only the divider and a total of formatPrice(0) remain.
                val fee = booking.cancellationFee?.amount ?: 0L
                if (fee > 0L) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = stringResource(R.string.cancellation_fee),
                            modifier = Modifier.padding(start = 16.dp, top = 32.dp, bottom = 16.dp),
                            style = TextStyle(
                                color = colorResource(R.color.text_highlight),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.Center
                            )
                        )
                        Text(
                            text = formatPrice(fee),
                            modifier = Modifier.padding(top = 32.dp, end = 16.dp, bottom = 16.dp),
                            style = TextStyle(
                                color = colorResource(R.color.text_highlight),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
                // The divider and the total row are drawn whether or not a fee exists, so the
                // total always appears under the divider.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.divider)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.total),
                        modifier = Modifier.padding(start = 16.dp, top = 22.dp, bottom = 22.dp),
                        style = TextStyle(
                            color = colorResource(R.color.text_primary),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center
                        )
                    )
                    // The total shows the cancellation fee alone. No other charge is added here.
                    Text(
                        text = formatPrice(fee),
                        modifier = Modifier.padding(top = 22.dp, end = 16.dp, bottom = 22.dp),
                        style = TextStyle(
                            color = colorResource(R.color.text_primary),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center
                        )
                    )
                }
                // The payment method section appears only when a fee was charged, using the same
                // fee > 0 test as the fee row above.
                if (fee > 0L) {
                    Text(
                        text = stringResource(R.string.payment_method),
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                        style = TextStyle(
                            color = colorResource(R.color.text_tertiary),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center
                        )
                    )
                    Row(
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 40.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only PaymentType.CASH gets the cash icon. Every other payment type shows
                        // the card icon.
                        Icon(
                            painter = painterResource(
                                if (booking.paymentType == PaymentType.CASH) R.drawable.ic_cash else R.drawable.ic_card
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(R.color.icon_tint)
                        )
                        // The label comes from the payment type's own string resource id, so it
                        // follows the enum value rather than the icon choice above.
                        Text(
                            text = stringResource(booking.paymentType.friendlyNameId),
                            modifier = Modifier.padding(start = 10.dp),
                            style = TextStyle(
                                color = colorResource(R.color.text_primary),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the detail page for a finished trip. It has a static map preview with a marker per
 * waypoint, the service type and date, the list of stops, the rounded duration, and a fare
 * breakdown. canTapMap switches between an itemised fare, a waiting-time fee and a cash discount
 * on one hand, and a single fare-minus-discount total on the other. mapStyle controls whether the
 * booking reference is shown, and isGoogleMaps picks the map's colour style.
 */
@Composable
fun CompletedRideScreen(
    navController: NavController,
    isGoogleMaps: Boolean,
    mapStyle: Boolean,
    canTapMap: Boolean,
    onNavigateUp: () -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // This uses the same lookup as CancelledRideScreen. The elvis return leaves the screen empty,
    // and the back handler is not installed when no booking is found.
    val booking = navController.currentBackStackEntry?.arguments?.let { arguments ->
        if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("booking", Booking::class.java)
        } else {
            arguments.getParcelable("booking") as? Booking
        }
    } ?: return
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    BackPressHandler(navController, dispatcher) { onNavigateUp() }
    Column(
        modifier = Modifier
            .background(colorResource(R.color.background_primary))
            .verticalScroll(scrollState)
    ) {
        AppTopBar(title = stringResource(R.string.trip_details), onNavigateUp = onNavigateUp)
        // The summary is only shown once both ends of the trip are known.
        val pickup = booking.pickup
        // The drop-off is taken as the last waypoint, so an empty waypoint list gives null here.
        val dropOff = booking.waypoints.lastOrNull()
        // This return happens inside Column's inline lambda after the top bar was emitted, so an
        // incomplete booking leaves a screen with only the top bar.
        if (pickup == null || dropOff == null) return
        // At this point waypoints holds at least one element, since dropOff is its last one. That
        // matters because LatLngBounds.Builder.build throws when no point was included.
        val boundsBuilder = LatLngBounds.builder()
        for (waypoint in booking.waypoints) {
            boundsBuilder.include(waypoint.latLng)
        }
        // The style is loaded from a raw resource only on first composition: dark when
        // isGoogleMaps is true, light otherwise. Because the remember block has no keys, a later
        // change of isGoogleMaps or context does not reload it.
        val mapProperties by remember {
            mutableStateOf(
                MapProperties(
                    mapStyleOptions = if (isGoogleMaps) {
                        MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_dark)
                    } else {
                        MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_light)
                    }
                )
            )
        }
        // Every gesture, the zoom controls and the map toolbar are turned off, so the map acts as
        // a fixed preview the user cannot pan or zoom.
        val mapUiSettings by remember {
            mutableStateOf(
                MapUiSettings(
                    mapToolbarEnabled = false,
                    rotationGesturesEnabled = false,
                    scrollGesturesEnabled = false,
                    scrollGesturesEnabledDuringRotateOrZoom = false,
                    tiltGesturesEnabled = false,
                    zoomControlsEnabled = false,
                    zoomGesturesEnabled = false
                )
            )
        }
        // The camera is centred on the middle of the waypoints' bounds at zoom 12. The initializer
        // runs only when the state is first created, so later bookings with other waypoints do not
        // move the camera.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(boundsBuilder.build().center, 12f)
        }
        GoogleMap(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = mapUiSettings
        ) {
            // Each waypoint, including the drop-off, gets its own marker.
            booking.waypoints.forEach { waypoint ->
                Marker(state = MarkerState(position = waypoint.latLng))
            }
        }
        // The line height is scaled through scaledTextSize with a base of 24, while the font size
        // stays fixed at 16 sp.
        Text(
            text = serviceTypeLabel(booking.serviceType),
            modifier = Modifier.padding(start = 16.dp, top = 20.dp),
            style = TextStyle(
                color = colorResource(R.color.text_primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = scaledTextSize(context, 24).sp
            )
        )
        Text(
            text = Booking.formatDate(context, booking.pickupTime),
            modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
            style = TextStyle(
                color = colorResource(R.color.text_secondary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        )
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = LocalAppColors.current.divider
        )
        // Each stop gets its address, its own index and booking.stops.lastIndex. That lets
        // RouteStopItem compare the two, since the stops list can differ from the waypoints used
        // for the map.
        booking.stops.forEachIndexed { index, waypoint ->
            RouteStopItem(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                waypoint.address,
                index,
                booking.stops.lastIndex
            )
        }
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = appColors().divider
        )
        Row(
            modifier = Modifier.padding(vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_clock),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            // Trip duration in seconds, rounded to the nearest minute.
            val minutes = if (booking.duration.toInt() % 60 >= 30) {
                (TimeUnit.SECONDS.toMinutes(booking.duration) + 1L).toString()
            } else {
                TimeUnit.SECONDS.toMinutes(booking.duration).toString()
            }
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = colorResource(R.color.text_primary),
                            fontWeight = FontWeight.SemiBold
                        )
                    ) {
                        // The minutes value goes into a format string and is drawn in semibold
                        // primary colour. The duration label follows after a plain space in the
                        // secondary style.
                        append(stringResource(R.string.minutes_format, minutes))
                    }
                    append(" ")
                    withStyle(
                        SpanStyle(
                            color = colorResource(R.color.text_secondary),
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        append(stringResource(R.string.trip_duration))
                    }
                }
            )
        }
        // This grey band heads the fare section. The booking reference sits on its right only when
        // mapStyle is true.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.background_secondary))
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.trip_summary),
                modifier = Modifier.padding(start = 16.dp, top = 24.dp),
                style = TextStyle(
                    color = colorResource(R.color.text_tertiary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily
                )
            )
            if (mapStyle) {
                Text(
                    text = stringResource(R.string.booking_reference_format, booking.reference),
                    modifier = Modifier.padding(top = 24.dp, end = 16.dp),
                    style = TextStyle(
                        color = colorResource(R.color.text_tertiary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFontFamily
                    )
                )
            }
        }
        // A null waitingTimes, a null fees or a null amount all leave waitingFee null. In that
        // case, below, the waiting fee row is hidden and the fare is not reduced.
        val waitingFee = booking.waitingTimes?.fees?.amount
        // With canTapMap, the fare is itemised: a journey fare row, then an optional waiting-time
        // fee row, then a total that is the full fare.
        if (canTapMap) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.journey_fare_label),
                    style = TextStyle(
                        color = colorResource(R.color.text_highlight),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = scaledTextSize(context, 24).sp
                    )
                )
                // A zero fare shows the zero-amount string. Otherwise a non-zero waiting fee is
                // taken out of the fare, so a fare of 1500 with a waiting fee of 200 shows
                // formatPrice(1300) here, while the waiting row shows 200 and the total shows
                // 1500. With no waiting fee, the booking's own formattedFare is shown.
                val fare = if (booking.fare == 0) {
                    stringResource(R.string.zero_amount)
                } else if (waitingFee != null && waitingFee != 0) {
                    formatPrice((booking.fare - waitingFee).toLong())
                } else {
                    booking.formattedFare()
                }
                Text(
                    text = fare,
                    style = TextStyle(
                        color = colorResource(R.color.text_highlight),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = scaledTextSize(context, 24).sp
                    )
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = appColors().divider
            )
        }
        // This uses the same null and zero test on waitingFee as the fare row above. It also
        // requires canTapMap, so this row never appears without the journey fare row.
        if (waitingFee != null && waitingFee != 0 && canTapMap) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.waiting_time_fee),
                    style = TextStyle(
                        color = colorResource(R.color.text_highlight),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = scaledTextSize(context, 24).sp
                    )
                )
                Text(
                    text = formatPrice(waitingFee.toLong()),
                    style = TextStyle(
                        color = colorResource(R.color.text_highlight),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = scaledTextSize(context, 24).sp
                    )
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = appColors().divider
            )
        }
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.total),
                style = TextStyle(
                    color = colorResource(R.color.text_primary),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 30.sp
                )
            )
            // With canTapMap, the total is the whole fare, waiting fee included. Without it, the
            // discount is taken off instead. For example, a fare of 1500 and a discount of 300
            // show formatPrice(1200), and a result of exactly 0 shows the zero-amount string.
            val total = if (canTapMap) {
                if (booking.fare == 0) {
                    stringResource(R.string.zero_amount)
                } else {
                    booking.formattedFare()
                }
            } else {
                if (booking.fare - booking.discount == 0) {
                    stringResource(R.string.zero_amount)
                } else {
                    formatPrice((booking.fare - booking.discount).toLong())
                }
            }
            Text(
                text = total,
                style = TextStyle(
                    color = colorResource(R.color.text_primary),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 30.sp
                )
            )
        }
        // The discount and amount-to-collect rows need all three conditions: a non-zero discount,
        // cash payment and canTapMap. Card payments and the non-itemised layout skip them.
        if (booking.discount != 0 && booking.paymentType == PaymentType.CASH && canTapMap) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = appColors().divider
            )
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.discount),
                    style = TextStyle(
                        color = colorResource(R.color.discount_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp
                    )
                )
                // A minus sign is put in front of the formatted discount, so discount is expected
                // to be stored as a positive amount.
                Text(
                    text = "-" + formatPrice(booking.discount.toLong()),
                    style = TextStyle(
                        color = colorResource(R.color.discount_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp
                    )
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = appColors().divider
            )
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.amount_to_collect),
                    style = TextStyle(
                        color = colorResource(R.color.text_primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 24.sp
                    )
                )
                // The amount to collect is read directly from the booking rather than computed
                // here from fare and discount.
                Text(
                    text = formatPrice(booking.amountToCollect.toLong()),
                    style = TextStyle(
                        color = colorResource(R.color.text_primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 24.sp
                    )
                )
            }
        }
        // The payment method section is shown for every completed booking, unlike the cancelled
        // screen, where it depends on a fee.
        Text(
            text = stringResource(R.string.payment_method),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
            style = TextStyle(
                color = colorResource(R.color.text_tertiary),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )
        )
        Row(
            modifier = Modifier.padding(start = 16.dp, bottom = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon follows the same rule as the cancelled screen: cash icon for
            // PaymentType.CASH, card icon for every other type.
            Icon(
                painter = painterResource(
                    if (booking.paymentType == PaymentType.CASH) R.drawable.ic_cash else R.drawable.ic_card
                ),
                contentDescription = null,
                tint = colorResource(R.color.icon_tint)
            )
            Text(
                text = stringResource(booking.paymentType.friendlyNameId),
                style = TextStyle(
                    color = colorResource(R.color.text_primary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = scaledTextSize(context, 24).sp
                )
            )
        }
    }
}

/**
 * Puts RidesTabLayout in the Scaffold's top bar and RidesPager in its content. Both get the same
 * pagerState, so a tab tap and a swipe move the same page index. The Scaffold's inner padding is
 * passed down as a modifier so the pager sits below the tabs.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun RidesPagerScreen(
    viewModel: TripsViewModel,
    onRideClick: (arg1: Any, arg2: Any) -> Unit,
    onShowError: () -> Unit,
) {
    // The page count of 2 must match the two tab labels in RidesTabLayout, whose indicator indexes
    // tabPositions by currentPage.
    val pagerState = rememberPagerState(pageCount = { 2 })
    // This scope is tied to this composable and is handed to the tab row so its click handlers can
    // run the suspending page animation.
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        topBar = { RidesTabLayout(pagerState, coroutineScope) },
        containerColor = LocalAppColors.current.surface,
        contentColor = LocalAppColors.current.surface,
    ) { innerPadding ->
        RidesPager(pagerState, viewModel, onRideClick, onShowError, Modifier.padding(innerPadding))
    }
}

/**
 * Shows one list of rides, picked by rideType, with pull-to-refresh and paging. Pull-to-refresh
 * calls onRefresh. Item rendering, scroll tracking and load-more go through rideItems. The paging
 * load states drive the refresh spinner and the appending flag, and every failed load calls
 * onRetry once.
 */
@Composable
fun RidesScreen(
    modifier: Modifier = Modifier,
    rideType: RideType,
    viewModel: TripsViewModel,
    onRefresh: () -> Unit,
    onLoadMore: (Long?) -> Unit = {},
    onRetry: () -> Unit = {},
) {
    // Each branch collects a different paging flow from the view model. A RideType.Pre screen
    // never reads postRides, and a RideType.Post screen never reads preRides.
    val rides = when (rideType) {
        is RideType.Pre -> viewModel.preRides.collectAsLazyPagingItems()
        is RideType.Post -> viewModel.postRides.collectAsLazyPagingItems()
    }
    // The stored scroll index for this ride type is read here. It is used only as the list's
    // starting item below.
    val atTopOfList = when (rideType) {
        is RideType.Pre -> viewModel.preRidesScrollIndex.value
        is RideType.Post -> viewModel.postRidesScrollIndex.value
    }
    // The destructured pairs give a value and a setter over the same remembered state. Each flag
    // starts false and is overwritten from the load states at the bottom of this function.
    val (isRefreshing, setRefreshing) = remember {
        mutableStateOf(false)
    }
    val (isAppending, setAppending) = remember {
        mutableStateOf(false)
    }
    // initialFirstVisibleItemIndex applies only when the list state is first created. After that,
    // changes to the stored index in the view model do not scroll the list.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = atTopOfList)
    // The indicator shows refreshing from the local flag, not from the pull itself. A pull calls
    // onRefresh, and the spinner stays up only while the paging refresh state is Loading.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh
    )
    // The pullRefresh modifier is on the outer Box, so pulls anywhere over the list reach
    // pullRefreshState.
    Box(modifier = modifier.pullRefresh(pullRefreshState)) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.background)
                .applyListStyle(),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The list state and the appending flag go to rideItems together with onLoadMore, so
            // item rendering can react to both the scroll position and an ongoing append.
            rideItems(rides, isAppending, viewModel, rideType, listState, onLoadMore)
        }
        // The indicator is drawn after the LazyColumn within the Box, so it is layered above the
        // list and pinned to the top centre.
        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            contentColor = LocalAppColors.current.primary,
            backgroundColor = LocalAppColors.current.indicatorBackground
        )
        // Mirror the paging load states into the refresh and append flags. onRetry runs once per
        // failed load, not on each recomposition.
        when (rides.loadState.refresh) {
            is LoadState.Error -> {
                // A refresh error clears the spinner. LaunchedEffect is keyed on the error value,
                // so onRetry runs again only when a new error object replaces it.
                setRefreshing(false)
                LaunchedEffect(rides.loadState.refresh) { onRetry() }
            }
            is LoadState.Loading -> setRefreshing(true)
            is LoadState.NotLoading -> setRefreshing(false)
        }
        // Append states are handled the same way as refresh: Loading sets the flag, NotLoading
        // clears it, and each distinct Error clears it and calls onRetry once.
        when (rides.loadState.append) {
            is LoadState.Error -> {
                setAppending(false)
                LaunchedEffect(rides.loadState.append) { onRetry() }
            }
            is LoadState.Loading -> setAppending(true)
            is LoadState.NotLoading -> setAppending(false)
        }
    }
}

/**
 * Draws the two-tab header for the rides pager. Selection and the indicator position follow
 * pagerState.currentPage, and a tap animates the pager to that tab's page.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RidesTabLayout(pagerState: PagerState, scope: CoroutineScope) {
    // The selected tab is read from currentPage, which changes as a swipe passes the halfway
    // point, so the highlight can move before a swipe finishes.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        containerColor = LocalAppColors.current.surface,
        contentColor = LocalAppColors.current.surface,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                height = 3.dp
            )
        },
        divider = { HorizontalDivider(thickness = 1.dp) }
    ) {
        // The list order fixes the page order: index 0 is the pre-order tab and index 1 is the
        // post-order tab. These indices match the pager's two pages.
        listOf(R.string.tab_pre_order, R.string.tab_post_order).forEachIndexed { index, label ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    scope.launch {
                        // animateScrollToPage is a suspending call, so it runs in the passed scope
                        // rather than directly in the click callback.
                        pagerState.animateScrollToPage(index)
                    }
                },
            ) {
                // A fixed 48 dp height combined with wrapContentHeight centres the label
                // vertically inside that height.
                Text(
                    text = stringResource(label),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier
                        .height(48.dp)
                        .wrapContentHeight(),
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
