package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torravel.permitly.ui.common.GlassCard

/**
 * Route map card: the map itself, the POI type toggles (only when there are POIs)
 * and the detail card of the selected POI.
 */
@Composable
internal fun LazyItemScope.PermitCalculatorItem(
    viewModel: PermitCalculatorViewModel,
    state: State<PermitUiState>
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = "Route map",
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // Each state.value read below subscribes this item to recomposition whenever the state
            // changes.
            val selectedOrigin = state.value.origin.selected
            val selectedDestination = state.value.destination.selected
            val routeCoordinates = state.value.routeCoordinates
            RouteMapView(
                origin = selectedOrigin,
                destination = selectedDestination,
                route = routeCoordinates,
                poiElements = state.value.poiElements,
                activePoiTypes = state.value.activePoiTypes,
                onPoiSelected = viewModel::selectPoi,
            )
            // The toggle row is hidden when no POIs are loaded, but the map still receives
            // activePoiTypes.
            if (state.value.poiElements.isNotEmpty()) {
                PoiToggleRow(
                    activeTypes = state.value.activePoiTypes,
                    onToggle = viewModel::togglePoiType,
                )
            }
            // Copied into a local so the null check smart-casts, because state.value.selectedPoi
            // is read through a State getter and cannot be smart-cast.
            val selectedPoi = state.value.selectedPoi
            if (selectedPoi != null) {
                // Dismissing clears the selection, which removes this card on the next
                // recomposition. Reporting passes true and anonymous reporting passes false.
                PoiDetailCard(
                    poi = selectedPoi,
                    alreadyReported = state.value.reportingWeighStation,
                    onDismiss = {
                        viewModel.selectPoi(null)
                    },
                    onReport = {
                        viewModel.reportWeighStation(true)
                    },
                    onAnonymousReport = {
                        viewModel.reportWeighStation(false)
                    },
                )
            }
        }
    }
}
