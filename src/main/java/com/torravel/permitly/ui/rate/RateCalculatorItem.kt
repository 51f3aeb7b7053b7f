/*
 * Builds two cards for a lazy list in the rate calculator. One picks the route's origin and
 * destination, and the other sets load type, trailer, gross weight, dispatch fee and RPM override
 * and shows a market RPM line. Both cards read RateUiState from the passed State and send every
 * edit to RateCalculatorViewModel, so a change appears on screen only after the view model writes
 * it back into that state. The two dropdowns wrap the shared LoadTypeDropdown, each with its own
 * label and option list, and the three text fields share one corner shape.
 */
package com.torravel.permitly.ui.rate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.permit.LoadTypeDropdown
import com.torravel.permitly.ui.permit.StopField
import com.torravel.permitly.ui.permit.StopSearchField

/** Route – pick origin and destination, reusing the permit stop search. */
@Composable
internal fun LazyItemScope.RateRouteItem(
    viewModel: RateCalculatorViewModel,
    state: State<RateUiState>
) {
    GlassCard(Modifier.fillMaxWidth()) {
        // Alignment.Start is also the Column default, so the title and both search fields line up
        // on the left edge.
        Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.Start) {
            Text("Route", style = MaterialTheme.typography.titleMedium)
            // The StopField tag lets the same three view model methods serve both stops, so the
            // two search fields differ only in label, tag and the stop they read from state.
            StopSearchField(
                label = "Origin",
                stop = state.value.origin,
                onQueryChange = { viewModel.onQueryChange(StopField.ORIGIN, it) },
                onSearch = { viewModel.search(StopField.ORIGIN) },
                onSelect = { viewModel.selectResult(StopField.ORIGIN, it) },
                modifier = Modifier.padding(top = 12.dp)
            )
            StopSearchField(
                label = "Destination",
                stop = state.value.destination,
                onQueryChange = { viewModel.onQueryChange(StopField.DESTINATION, it) },
                onSearch = { viewModel.search(StopField.DESTINATION) },
                onSelect = { viewModel.selectResult(StopField.DESTINATION, it) },
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}

/**
 * Reading state.value during composition makes this card recompose on each new
 * RateUiState. Edits go out only through the view model callbacks and come back through that
 * state.
 */
@Composable
internal fun LazyItemScope.RateCalculatorItem(
    viewModel: RateCalculatorViewModel,
    state: State<RateUiState>,
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Load & Fee Settings", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(bottom = 4.dp))

            // Load Type
            RateLoadTypeDropdown(
                loadType = state.value.loadType,
                onLoadTypeChange = viewModel::onLoadTypeChange,
                modifier = Modifier.padding(top = 8.dp),
            )

            // Trailer Type
            TrailerDropdown(
                trailer = state.value.trailer,
                onTrailerChange = viewModel::onTrailerChange,
                modifier = Modifier.padding(top = 12.dp),
            )

            // Gross Weight + Dispatch Fee %
            Row(modifier = Modifier.padding(top = 12.dp)) {
                // Both fields get weight(1f), so they split the row width evenly, and the 4dp end
                // and start paddings leave an 8dp gap between them. The raw text goes to the view
                // model unparsed, and the Number and Decimal keyboard types only change which
                // keyboard is offered.
                OutlinedTextField(
                    value = state.value.grossWeight,
                    onValueChange = viewModel::onGrossWeightChange,
                    label = { Text("Gross Weight") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 4.dp),
                    shape = fieldShape,
                    colors = permitlyTextFieldColors(),
                )
                OutlinedTextField(
                    value = state.value.dispatchFeePct,
                    onValueChange = viewModel::onDispatchFeePctChange,
                    label = { Text("Dispatch Fee %") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 4.dp),
                    shape = fieldShape,
                    colors = permitlyTextFieldColors(),
                )
            }

            // Market RPM Override + Static Market RPM Display
            // The field shows the stored string as is, and nothing is parsed here.
            OutlinedTextField(
                value = state.value.rpmOverride,
                onValueChange = viewModel::onRpmOverrideChange,
                label = { Text("RPM Override") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                shape = fieldShape,
                colors = permitlyTextFieldColors(),
            )
            // The lookup is keyed by the current load type. A load type with no entry gives an
            // empty string, so the line reads "Market RPM: " with nothing after it instead of
            // printing null.
            val marketRpm = RATE_MARKET_RPM_LABELS[state.value.loadType] ?: ""
            Text(
                text = "Market RPM: $marketRpm",
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}

/**
 * This top-level shape is shared by the three text fields and is created once, not on each
 * recomposition.
 */
private val fieldShape = RoundedCornerShape(14.dp)

@Composable
private fun RateLoadTypeDropdown(
    loadType: String,
    onLoadTypeChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arguments go in by position: the value, the change callback, the modifier, the label, then
    // the options, with RATE_LOAD_TYPES passed through unchanged.
    LoadTypeDropdown(loadType, onLoadTypeChange, modifier, "Load Type", RATE_LOAD_TYPES)
}

@Composable
private fun TrailerDropdown(
    trailer: String,
    onTrailerChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each trailer string is paired with itself to fit the options parameter, which takes a list
    // of pairs here, so one string fills both places in every pair.
    LoadTypeDropdown(trailer, onTrailerChange, modifier, "Trailer Type", TRAILER_TYPES.map { it to it })
}
