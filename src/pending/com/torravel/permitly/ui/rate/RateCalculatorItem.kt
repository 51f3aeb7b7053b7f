package com.torravel.permitly.ui.rate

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
import androidx.compose.ui.unit.dp

import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.permit.StopField
import com.torravel.permitly.ui.permit.StopSearchField

/** Route – pick origin and destination, reusing the permit stop search. */
@Composable
private fun LazyItemScope.RateCalculatorItem(
    viewModel: RateCalculatorViewModel,
    state: State<RateUiState>
) {
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.Start) {
            Text("Route", style = MaterialTheme.typography.titleMedium)
            // Every lambda here passes StopField.ORIGIN, so query, search and selection touch only
            // the origin entry. Reading state.value makes this item recompose when the state
            // changes.
            StopSearchField(
                label = "Origin",
                field = state.value.origin,
                onQueryChange = { viewModel.onQueryChange(StopField.ORIGIN, it) },
                onSearch = { viewModel.search(StopField.ORIGIN) },
                onSelect = { viewModel.selectResult(StopField.ORIGIN, it) },
                modifier = Modifier.padding(top = 12.dp)
            )
            // This is the same wiring with StopField.DESTINATION. A mismatched enum in any one
            // lambda would update the origin instead.
            StopSearchField(
                label = "Destination",
                field = state.value.destination,
                onQueryChange = { viewModel.onQueryChange(StopField.DESTINATION, it) },
                onSearch = { viewModel.search(StopField.DESTINATION) },
                onSelect = { viewModel.selectResult(StopField.DESTINATION, it) },
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}
