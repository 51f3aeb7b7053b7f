package com.torravel.permitly.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.FeedbackRowDto
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

/**
 * Draws one feedback row. Toggling the checkbox passes the row id and the new checked state to
 * onReviewed.
 */
internal class FeedbackRowContent(
    private val dto: FeedbackRowDto,
    private val onReviewed: (String, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row(
            Modifier.padding(
                start = 6.dp,
                top = 8.dp,
                end = 14.dp,
                bottom = 8.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Checkbox(
                checked = dto.reviewed,
                onCheckedChange = { onReviewed(dto.id, it) },
            )
            Column(
                Modifier.padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Category shown lowercased with its first letter capitalised.
                val categoryLabel = dto.category.lowercase().replaceFirstChar { it.uppercase() }
                // A rating of n gives n stars, e.g. 3 becomes " · ★★★". A null rating adds
                // nothing, and repeat throws on a negative count.
                val starsSuffix = dto.rating?.let { " · ${"★".repeat(it)}" } ?: ""
                // Uses the linked user's email first, then the row's own email, then "anonymous".
                val who = dto.user?.email ?: dto.email ?: "anonymous"
                Text(
                    "$categoryLabel$starsSuffix · $who",
                    style = MaterialTheme.typography.labelMedium,
                    color = LocalPermitlyExtraColors.current.textMuted,
                )
                Text(
                    dto.message,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
    }
}
