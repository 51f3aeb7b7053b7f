package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.StateAnalysisDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

// Display labels for the point-of-interest types, keyed by type id.
private val POI_LABELS = mapOf(
    "truck" to "Truck stops", "weigh" to "Weigh stations",
    "fuel" to "Fuel", "parking" to "Parking & rest areas",
)

@Composable
private fun StateCard(dto: StateAnalysisDto) {
    GlassCard(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), cornerRadius = 20.dp) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Text("${dto.code} — ${dto.name}", fontWeight = FontWeight.Bold)
            Text(dto.feeLabel, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        }
        if (dto.isSuperload) Text("Superload", color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall)
        // One line covers a front pilot car, a rear one, or both.
        if (dto.pilotFront || dto.pilotRear) Text("Pilot car required",
            style = MaterialTheme.typography.labelSmall)
        if (dto.needsPolice) Text("Police escort required", style = MaterialTheme.typography.labelSmall)
        // Notes are skipped only when null. An empty string still adds the top padding.
        dto.notes?.let { Text(it, color = LocalPermitlyExtraColors.current.textMuted,
            style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp)) }
    }
    }
}

@Composable
private fun CostRow(label: String, value: Double) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween) {
        // The leading $ is literal text, not a string template. The value is rounded to whole
        // units with grouping separators taken from the default locale, so 1234.5 shows as
        // "$1,235" in a US locale.
        Text(label); Text("$%,.0f".format(value), fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun PoiToggleRow(types: Set<String>, onToggle: (String) -> Unit) {
    LazyRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // mapOf keeps insertion order, so chips always appear in the order POI_LABELS declares
        // them. Type ids in types that have no label never get a chip.
        items(POI_LABELS.entries.toList()) { (key, label) ->
            FilterChip(selected = key in types, onClick = { onToggle(key) }, label = { Text(label) })
        }
    }
}
