package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.PermitCalcResponse
import com.torravel.permitly.core.units.feetInchesToDecimal
import com.torravel.permitly.core.units.splitFeetInches
import com.torravel.permitly.ui.common.permitlyTextFieldColors

private val fieldShape = RoundedCornerShape(14.dp)

/**
 * Clamps negative or unparsable values to 0 and re-splits the combined length into
 * whole feet and inches, writing both back to their fields.
 */
private fun normalizeFeetInches(feet: MutableState<String>, inches: MutableState<String>) {
    // Blank or non-integer text such as "5.5" parses to null and becomes 0, as does any negative
    // value.
    val wholeFeet = (feet.value.toIntOrNull() ?: 0).coerceAtLeast(0)
    val wholeInches = (inches.value.toIntOrNull() ?: 0).coerceAtLeast(0)
    val total = feetInchesToDecimal(wholeFeet, wholeInches)
    val normalized = total.splitFeetInches()
    feet.value = normalized.feet.toString()
    inches.value = normalized.inches.toString()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LoadTypeDropdown(
    value: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    // An id missing from LOAD_TYPES is shown as its raw text rather than blank.
    val label = LOAD_TYPES.find { it.first == value }?.second ?: value
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier,
    ) {
        OutlinedTextField(
            value = label,
            onValueChange = {},
            readOnly = true,
            label = { Text("Load type") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = permitlyTextFieldColors(),
            shape = fieldShape,
            modifier = Modifier.menuAnchor().fillMaxWidth(),
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            LOAD_TYPES.forEach { (id, lbl) ->
                DropdownMenuItem(
                    text = { Text(lbl) },
                    onClick = {
                        onSelect(id)
                        expanded = false
                    },
                )
            }
        }
    }
}

@Composable
private fun SummaryRow(response: PermitCalcResponse) {
    val totalHours = response.hours
    val hh = totalHours.toInt()
    // Minutes come from the fractional hour and are truncated, not rounded, so 2.75 hours shows
    // "2h 45m" and 1.999 hours shows "1h 59m".
    val mm = ((totalHours % 1) * 60).toInt()
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        SummaryPill(
            label = "Distance",
            value = "%,d mi".format(response.miles.toInt()),
            modifier = Modifier.weight(1f),
        )
        SummaryPill(
            label = "Drive time",
            value = "${hh}h ${mm}m",
            modifier = Modifier.weight(1f),
        )
        // Highlighted pill for the estimated total.
        SummaryPill(
            label = "Estimated total",
            value = "$%,d".format(response.costs.grandTotal.toInt()),
            modifier = Modifier.weight(1f),
            hero = true,
        )
    }
}
