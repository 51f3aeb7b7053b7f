package com.torravel.permitly.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.DashboardResponse
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyPrimary

internal class `DashboardScreenKt$DashboardScreen$1$1$4`(
    private val data: DashboardResponse,
    private val onUpgrade: () -> Unit,
) {
    // Content of the dashboard's "Plan & usage" list item.
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Plan & usage", fontWeight = FontWeight.Bold)
                // Copied into a local so the null check below smart-casts usage to non-null.
                val usage = data.usage
                // The else branch covers Pro accounts and also free accounts whose usage is null,
                // so both show "Unlimited" with no upgrade button.
                if (!(data.status.isPro) && usage != null) {
                    Text(
                        "${usage.used} / ${usage.limit} free",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.ExtraBold,
                        modifier = Modifier.padding(top = 6.dp),
                    )
                    // Keyed on usage, so the lambda is rebuilt only when the usage value changes.
                    // The ratio is clamped so the bar stays within 0 to 1 even when used exceeds
                    // limit: 3 of 5 gives 0.6, 7 of 5 gives 1.
                    val progress =
                        remember(usage) {
                            { (usage.used.toFloat() / usage.limit).coerceIn(0f, 1f) }
                        }
                    // This overload takes the progress as a lambda rather than a fixed Float.
                    LinearProgressIndicator(
                        progress = progress,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = 10.dp,
                                ).height(8.dp)
                                .clip(RoundedCornerShape(50)),
                        color = PermitlyPrimary,
                        trackColor = LocalPermitlyExtraColors.current.panelAlt,
                    )
                    Column(modifier = Modifier.padding(top = 14.dp)) {
                        GradientButton(
                            text = "Upgrade for unlimited",
                            onClick = onUpgrade,
                        )
                    }
                } else {
                    Text(
                        "Unlimited",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.ExtraBold,
                        modifier = Modifier.padding(top = 6.dp),
                    )
                    Text(
                        "Your plan is active — no calculation limit.",
                        style = MaterialTheme.typography.bodySmall,
                        color = LocalPermitlyExtraColors.current.textMuted,
                    )
                }
            }
        }
    }
}
