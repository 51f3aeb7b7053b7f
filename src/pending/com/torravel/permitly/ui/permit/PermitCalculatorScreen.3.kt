package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.torravel.permitly.ui.common.permitlyTextFieldColors

// Dimensions form: feet and inches fields, gross weight, overhang and axle inputs.
// Every edit is reported as a copy of the current state with the changed field.
@Composable
private fun DimensionsForm(ui: DimensionsUi, onChange: (DimensionsUi) -> Unit) {
    Column {
        // Each field gets weight 1f, so the pair splits the row evenly, and the 4dp end and start
        // paddings leave an 8dp gap between them. Top alignment keeps the labels level even if the
        // two fields differ in height.
        Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top) {
            FeetInchesField(
                "Length",
                ui.lengthFt,
                { onChange(ui.copy(lengthFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
            )
            FeetInchesField(
                "Width",
                ui.widthFt,
                { onChange(ui.copy(widthFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
            )
        }
        Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            FeetInchesField(
                "Height",
                ui.heightFt,
                { onChange(ui.copy(heightFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
            )
            // This column takes the same half-width weight as the Height field, so it lines up
            // with the fields in the rows above.
            Column(Modifier.weight(1f).padding(start = 4.dp)) {
                Text("Gross weight", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // The value always comes from ui, so the field only shows new text after the
                // caller stores the copy it is given. The Number keyboard does not filter input,
                // so the raw typed text is kept.
                OutlinedTextField(
                    value = ui.grossWeightLbs,
                    onValueChange = { onChange(ui.copy(grossWeightLbs = it)) },
                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                    colors = permitlyTextFieldColors(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    suffix = { Text("lbs", style = MaterialTheme.typography.labelSmall) },
                    singleLine = true,
                    shape = fieldShape,
                )
            }
        }
        Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            FeetInchesField(
                "Overhang front",
                ui.overhangFrontFt,
                { onChange(ui.copy(overhangFrontFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
            )
            FeetInchesField(
                "Overhang rear",
                ui.overhangRearFt,
                { onChange(ui.copy(overhangRearFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
            )
        }
        Text("Total axles", modifier = Modifier.padding(top = 10.dp), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        OutlinedTextField(
            value = ui.totalAxles,
            onValueChange = { onChange(ui.copy(totalAxles = it)) },
            modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
            colors = permitlyTextFieldColors(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = fieldShape,
        )
    }
}

/**
 * This one shape is shared by every text field in this file.
 */
private val fieldShape = RoundedCornerShape(14.dp)
