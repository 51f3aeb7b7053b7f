package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.PermitCalcResponse
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyWarning

// Results section: per-state analyses, the cost breakdown, the estimated total,
// and the warning and remaining-calculations notes.
@Composable
private fun ResultsSection(result: PermitCalcResponse) {
    Column {
        Text(
            "State-by-state permits",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        // An empty analyses list still leaves the heading, with no cards under it.
        result.analyses.forEach { StateCard(it) }

        GlassCard(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    "Cost breakdown",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                CostRow("State fees", result.costs.totalStateFees)
                CostRow("Permit service fee", result.costs.serviceFee)
                // Pilot and escort rows appear only for positive amounts, while state and service
                // fees always show, even at zero.
                if (result.costs.pilotCost > 0) CostRow("Pilot cars", result.costs.pilotCost)
                if (result.costs.escortCost > 0) CostRow("Police escort", result.costs.escortCost)
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text("Estimated total", fontWeight = FontWeight.Bold)
                    // Rounds to whole dollars with grouping separators from the default locale, so
                    // 1234.5 becomes "$1,235".
                    Text(
                        "\$%,.0f".format(result.costs.grandTotal),
                        fontWeight = FontWeight.ExtraBold,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                // The grand total leaves out these states' fees, so this note keeps it from
                // reading as the full price.
                if (result.costs.excludedPlaceholderStates.isNotEmpty()) {
                    Text(
                        text =
                            "Fees in ${result.costs.excludedPlaceholderStates.joinToString(", ")} need a manual quote — the total includes only the known portion.",
                        style = MaterialTheme.typography.bodySmall,
                        color = PermitlyWarning,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
                // Pro users have no quota line, and a null remaining count shows as 0.
                if (!result.isPro) {
                    Text(
                        "${result.remaining ?: 0} free calculations remaining",
                        style = MaterialTheme.typography.labelMedium,
                        color = LocalPermitlyExtraColors.current.textMuted,
                        modifier = Modifier.padding(top = 12.dp),
                    )
                }
            }
        }
    }
}
