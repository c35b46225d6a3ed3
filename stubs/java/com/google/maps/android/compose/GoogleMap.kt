// Stand-in for maps-compose (not served here); see the class comment below.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/*
 * Stand-in for maps-compose (com.google.maps.android:maps-compose), whose map renderer needs
 * play-services-maps, served only from Google's own repository. A plain panel stands in for the map:
 * it shows where the camera looks, and each Marker shows its title and position.
 */

/** Where the map camera looks; changing [position] moves it. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)) {
    var position by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** A marker's place on the map; changing [position] moves it. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

@Composable
fun rememberMarkerState(position: LatLng = LatLng(0.0, 0.0)): MarkerState = remember { MarkerState(position) }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    content: @Composable () -> Unit = {},
) {
    Box(modifier = modifier.background(Color(0xFFE5E3DF))) {
        val target = cameraPositionState.position.target
        Text(
            "${target.latitude}, ${target.longitude} (zoom ${cameraPositionState.position.zoom})",
            modifier = Modifier.align(Alignment.BottomStart),
            color = Color(0xFF6B6B6B)
        )
        Box(modifier = Modifier.align(Alignment.Center)) { content() }
    }
}

@Composable
fun Marker(state: MarkerState = rememberMarkerState(), title: String? = null) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        if (!title.isNullOrEmpty()) Text(title, color = Color(0xFF212121))
        Box(modifier = Modifier.size(12.dp).background(Color(0xFFFF7F82), CircleShape))
        Text("${state.position.latitude}, ${state.position.longitude}", color = Color(0xFF212121))
    }
}
