package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.PoiElementDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

// Card showing a point of interest's details and address; weigh stations also get report controls.
@Composable
private fun PoiDetailCard(
    dto: PoiElementDto,
    reporting: Boolean,
    onDismiss: () -> Unit,
    onReportOpen: () -> Unit,
    onReportClosed: () -> Unit,
) {
    // A null tag map becomes an empty map, so each lookup yields null and the card still renders.
    val t = dto.tags.orEmpty()
    val isWeighing = t["amenity"] == "weighbridge"
    // Rows display in the order they are added here.
    val facts = buildList {
        t["opening_hours"]?.let { add("Hours" to it) }
        (t["capacity:hgv"] ?: t["capacity"])?.let { add("Truck spaces" to it) }
        t["phone"]?.let { add("Phone" to it) }
        // contact:phone is used only when phone is absent, so at most one Phone row is shown.
        t["contact:phone"]?.takeIf { t["phone"] == null }?.let { add("Phone" to it) }
        // House number and street join with a space. A blank result becomes null, so the address
        // never starts with ", ".
        val addr = listOfNotNull(t["addr:housenumber"], t["addr:street"]).joinToString(" ")
            .ifBlank { null }
        // The street line, city and state join with ", ", which gives three comma-separated parts
        // when all are present. An entry with no address tags adds no row.
        listOfNotNull(addr, t["addr:city"], t["addr:state"]).joinToString(", ")
            .takeIf { it.isNotBlank() }?.let { add("Address" to it) }
    }
    GlassCard(Modifier.fillMaxWidth().padding(top = 8.dp), cornerRadius = 20.dp) {
        Column(Modifier.padding(14.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(t["name"] ?: t["brand"] ?: "Point of interest", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                TextButton(onClick = onDismiss) { Text("Close") }
            }
            t["state"]?.let { Text(it, style = MaterialTheme.typography.labelSmall) }
            facts.forEach { (k, v) ->
                Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.Top) {
                    Text("$k: ", style = MaterialTheme.typography.bodySmall, color = LocalPermitlyExtraColors.current.textMuted)
                    Text(v, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (isWeighing) {
                // Any status other than open or closed, including a missing one, shows as no
                // recent reports.
                val status = when (t["status"]) {
                    "open" -> "Reported open"
                    "closed" -> "Reported closed"
                    else -> "No recent reports"
                }
                Text(status, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodySmall)
                Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top) {
                    // Both buttons stay disabled while reporting is true, so a second report can't
                    // start.
                    TextButton(onClick = onReportOpen, enabled = !reporting) { Text("Report open") }
                    TextButton(onClick = onReportClosed, enabled = !reporting) { Text("Report closed") }
                }
            }
        }
    }
}
