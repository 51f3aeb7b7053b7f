package com.torravel.permitly.ui.rate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.KeyboardOptions

import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.permitlyTextFieldColors

/**
 * Reading stateDelegate.value during composition makes this card recompose on each new
 * RateUiState. Edits go out only through the view model callbacks and come back through that
 * state.
 */
@Composable
internal fun LazyItemScope.RateCalculatorItem(
    viewModel: RateCalculatorViewModel,
    stateDelegate: State<RateUiState>,
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Load & Fee Settings", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(bottom = 4.dp))

            // Load Type
            val loadType = stateDelegate.value.loadType
            RateLoadTypeDropdown(
                loadType = loadType,
                onLoadTypeChange = viewModel::onLoadTypeChange,
                modifier = Modifier.padding(top = 8.dp),
            )

            // Trailer Type
            val trailer = stateDelegate.value.trailer
            TrailerDropdown(
                trailer = trailer,
                onTrailerChange = viewModel::onTrailerChange,
                modifier = Modifier.padding(top = 12.dp),
            )

            // Gross Weight + Dispatch Fee %
            Row(modifier = Modifier.padding(top = 12.dp)) {
                val grossWeight = stateDelegate.value.grossWeight
                // Both fields take weight 1f, so they split the row evenly. The 4 dp end and start
                // paddings leave an 8 dp gap. The keyboard type only shapes the soft keyboard, and
                // the raw text still reaches the callback.
                OutlinedTextField(
                    value = grossWeight,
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
                val dispatchFeePct = stateDelegate.value.dispatchFeePct
                // Decimal keyboard so fractional percentages can be typed.
                OutlinedTextField(
                    value = dispatchFeePct,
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
            val rpmOverride = stateDelegate.value.rpmOverride
            // The field shows the stored string as is, and nothing is parsed here.
            OutlinedTextField(
                value = rpmOverride,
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
            val loadTypeState = stateDelegate.value.loadType
            // A load type missing from the map shows "Market RPM: " followed by nothing. This
            // label ignores the override field.
            val autoRpm = RATE_MARKET_RPM_LABELS[loadTypeState] ?: ""
            Text(
                text = "Market RPM: $autoRpm",
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}
