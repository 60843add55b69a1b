// Stand-in for maps-compose (com.google.maps.android:maps-compose): its map renderer needs Google Play
// services, which can't run here. A plain renderer with only the members the app calls: the map is a
// Box showing its content inside the padding, a drag is a user's camera move; a marker or a circle is a
// dot described by its position.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions

class MapProperties(val mapStyleOptions: MapStyleOptions? = null)

class MapUiSettings(
    val mapToolbarEnabled: Boolean = true,
    val rotationGesturesEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
    val scrollGesturesEnabledDuringRotateOrZoom: Boolean = true,
    val tiltGesturesEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true
)

enum class CameraMoveStartedReason { NO_MOVEMENT_YET, GESTURE }

class CameraPositionState {
    var position by mutableStateOf(CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f))
    var isMoving by mutableStateOf(false)
        internal set
    var cameraMoveStartedReason by mutableStateOf(CameraMoveStartedReason.NO_MOVEMENT_YET)
        internal set
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

class MarkerState(val position: LatLng)

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    contentPadding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit = {}
) {
    val drag = Modifier.pointerInput(cameraPositionState) {
        val stop = { cameraPositionState.isMoving = false }
        // A drag only flags a gesture move and never changes position. In maps-compose the camera
        // pans with the gesture.
        detectDragGestures(onDragStart = {
            cameraPositionState.cameraMoveStartedReason = CameraMoveStartedReason.GESTURE
            cameraPositionState.isMoving = true
        }, onDragEnd = stop, onDragCancel = stop) { _, _ -> }
    }
    // Of properties and uiSettings, only scrollGesturesEnabled has any effect here. maps-compose
    // also applies the map style and the other settings.
    Box(
        modifier.background(Color.LightGray).then(if (uiSettings.scrollGesturesEnabled) drag else Modifier)
            .semantics { contentDescription = "Map ${cameraPositionState.position.target}" }
    ) {
        Box(Modifier.padding(contentPadding)) { content() }
    }
}

@Composable
fun Marker(state: MarkerState) {
    Box(
        Modifier.size(8.dp).background(Color.Red, CircleShape)
            .semantics { contentDescription = "Marker ${state.position}" }
    )
}

@Composable
fun Circle(center: LatLng, fillColor: Color = Color.Transparent, radius: Double = 0.0) {
    // The dot is a fixed 16 dp whatever the radius, unlike maps-compose, where the circle spans
    // radius metres on the map.
    Box(
        Modifier.size(16.dp).background(fillColor, CircleShape)
            .semantics { contentDescription = "Circle $center, $radius m" }
    )
}
