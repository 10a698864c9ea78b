/*
 * Shows an expandable card whose content is a 280 by 280 dp map of the mall. The map is centered
 * on the mall location at zoom 15 and carries a marker there. The title, icon, opened state and
 * clickAction go to ExpandableCard. A tap on the map hands the mall address to mapClickAction.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState

@ExperimentalMaterialApi
@Composable
fun ExpandableCardMap(
    cardConfig: CardConfigMap,
    clickAction: () -> Unit,
    mapClickAction: (String) -> Unit
) {
    ExpandableCard(
        cardConfig.titleText,
        iconRes = cardConfig.iconRes,
        clickAction = clickAction,
        isOpened = cardConfig.isOpened
    ) {
        // The remembered state sets the camera only once while this composable stays in
        // composition, so a later change to mallLocation does not move the camera.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(cardConfig.mallLocation, 15f)
        }

        // Scroll and zoom gestures are off, so the view stays fixed on the mall and the map only
        // reacts to taps.
        GoogleMap(
            modifier = Modifier.size(280.dp, 280.dp),
            cameraPositionState = cameraPositionState,
            uiSettings = MapUiSettings(
                scrollGesturesEnabled = false,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = false
            ),
            onMapClick = {
                mapClickAction(cardConfig.mallAddress)
            }
        ) {
            // The marker uses the same location as the camera center, so it appears in the middle
            // of the map.
            Marker(
                state = com.google.maps.android.compose.MarkerState(cardConfig.mallLocation)
            )
        }
    }
}
