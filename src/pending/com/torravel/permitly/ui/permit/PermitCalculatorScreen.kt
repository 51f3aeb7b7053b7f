package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

// Calculator form, route card once both ends are picked, POI section, actions,
// and the result items when a calculation is available.
@Composable
fun PermitCalculatorScreen(
    onSelect: (String) -> Unit = {},
    vm: PermitCalculatorViewModel = hiltViewModel()
) {
    val ui by vm.uiState.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { SearchForm(vm, ui) }
        // Needs both ends; while either selection is null the route card is left out.
        if (ui.origin.selected != null && ui.destination.selected != null) {
            item { RouteCard(vm, ui) }
        }
        item { PoiSection(vm, ui) }
        item { ActionRow(vm, ui) }

        // Header, details and actions appear together only while a result exists; otherwise the
        // list ends at the action row.
        ui.result?.let { result ->
            item { ResultHeader(result) }
            item { ResultDetails(result) }
            item { ResultActions(vm, onSelect, ui) }
        }
    }
}
private val fieldShape = RoundedCornerShape(14.dp)

/**
 * Display labels by POI key; a key absent here gets no label.
 */
private val POI_LABELS = mapOf(
    "truck" to "Truck stops",
    "weigh" to "Weigh stations",
    "fuel" to "Fuel",
    "parking" to "Parking & rest areas",
)
