package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.units.feetInchesToDecimal
import com.torravel.permitly.core.units.splitFeetInches
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import kotlin.math.abs

private val fieldShape = RoundedCornerShape(14.dp)

/**
 * Linear-dimension entry as two whole fields — feet and inches. The value is passed back
 * to callers as a decimal-feet [String].
 *
 * The two fields are controlled by local state. When the incoming decimal differs from
 * what the fields currently represent, the fields re-seed from it; when the user is
 * editing, we emit the decimal upward, and a cleared field shows as empty rather than "0".
 */
@Composable
private fun FeetInchesField(
    label: String,
    decimalFeet: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty or unparseable incoming string is treated as 0 feet.
    val parsedDecimal = decimalFeet.toDoubleOrNull() ?: 0.0
    val seed = splitFeetInches(parsedDecimal)

    // Local, editable text for each field. Seeded from the incoming value; only
    // overwritten on an external change (compared against the decimal the fields represent).
    var feetText by remember { mutableStateOf(seed.feet.toString()) }
    // remember has no key, so these survive recomposition; the effect above is the only path that
    // re-seeds them from outside.
    var inchesText by remember { mutableStateOf(seed.inches.toString()) }

    // External-change reconciliation: if the parsed decimal drifted from what our fields
    // currently represent (beyond rounding), re-seed both fields from the new value.
    LaunchedEffect(decimalFeet) {
        val localDecimal = feetInchesToDecimal(feetText.toIntOrNull() ?: 0, inchesText.toIntOrNull() ?: 0)
        // The tolerance absorbs rounding in the decimal round trip. When the caller passes back
        // the value just emitted, the fields are left as typed. A blank field is not rewritten to
        // 0 mid-edit.
        if (abs(localDecimal - parsedDecimal) > 0.0005) {
            // seed was computed in the composition that changed decimalFeet, so it reflects the
            // new incoming value.
            feetText = seed.feet.toString()
            inchesText = seed.inches.toString()
        }
    }

    // Rewrite both fields in their canonical form once the user leaves a field.
    fun normalize() {
        val feet = (feetText.toIntOrNull() ?: 0).coerceAtLeast(0)
        val inches = (inchesText.toIntOrNull() ?: 0).coerceAtLeast(0)
        // Routing through the decimal lets splitFeetInches choose the canonical feet/inches split
        // rather than keeping the typed digits.
        val split = splitFeetInches(feetInchesToDecimal(feet, inches))
        feetText = split.feet.toString()
        inchesText = split.inches.toString()
    }

    // Recombine the current local text into a decimal and emit it upward.
    fun emit() {
        val feet = (feetText.toIntOrNull() ?: 0).coerceAtLeast(0)
        val inches = (inchesText.toIntOrNull() ?: 0).coerceAtLeast(0)
        // The caller receives Double.toString output and hands it back as decimalFeet, which
        // triggers the comparison above.
        onChange(feetInchesToDecimal(feet, inches).toString())
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Row(modifier = Modifier.padding(top = 2.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            // Leaving either field normalises both, because normalize rewrites both texts.
            OutlinedTextField(
                value = feetText,
                onValueChange = { raw ->
                    // Digits only, at most three. Empty is allowed while typing — the
                    // decimal emitted upward treats a blank/invalid field as 0.
                    feetText = raw.filter { ch -> ch.isDigit() }.take(3)
                    emit()
                },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { state -> if (!state.isFocused) normalize() },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                suffix = { Text("ft") },
                shape = fieldShape,
                colors = permitlyTextFieldColors(),
            )
            // Two digits cap the typed inches at 99. The split is only canonicalised when a field
            // loses focus.
            OutlinedTextField(
                value = inchesText,
                onValueChange = { raw ->
                    inchesText = raw.filter { ch -> ch.isDigit() }.take(2)
                    emit()
                },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { state -> if (!state.isFocused) normalize() },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                suffix = { Text("in") },
                shape = fieldShape,
                colors = permitlyTextFieldColors(),
            )
        }
    }
}
