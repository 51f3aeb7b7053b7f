package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

// Glass card showing a value above its label; the value uses the primary color when highlighted.
@Composable
fun SummaryPill(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    highlight: Boolean = false
) {
    // The caller's modifier goes on the card, not the inner column, so any size or weight given by
    // a parent row sizes the whole glass card.
    GlassCard(modifier, 18.dp) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = value,
                color = if (highlight) {
                    // Highlight changes only the color; weight and style stay the same, so
                    // highlighted and plain pills keep the same text height.
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            // The label comes after the value, so it sits underneath it.
            Text(
                text = label,
                color = LocalPermitlyExtraColors.current.textMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
