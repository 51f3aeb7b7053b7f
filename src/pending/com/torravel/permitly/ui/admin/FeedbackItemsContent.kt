package com.torravel.permitly.ui.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.FeedbackRowDto
import com.torravel.permitly.ui.common.GlassCard

/**
 * Shows the row at a lazy-list index inside a full-width card with 20dp corners.
 */
private class FeedbackItemsContent(
    private val items: List<FeedbackRowDto>,
    private val onReviewed: (String, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val f = items[index]
        GlassCard(
            modifier = Modifier.fillMaxWidth(),
            cornerRadius = 20.dp,
        ) {
            // A fresh FeedbackRowContent is built on each composition. It keeps no state, so
            // nothing carries over between compositions.
            FeedbackRowContent(f, onReviewed)()
        }
    }
}
