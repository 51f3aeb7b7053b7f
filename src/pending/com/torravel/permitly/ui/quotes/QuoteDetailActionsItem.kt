package com.torravel.permitly.ui.quotes

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.QuoteDetailDto
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

/** Top action bar: back arrow, plus rename and delete once the quote is loaded. */
@Suppress("FunctionName", "LocalVariableName")
internal class QuoteDetailActionsItem(
    private val onBack: () -> Unit,
    private val dto: QuoteDetailDto?,
    private val draft: MutableState<String>,
    private val renameOpen: MutableState<Boolean>,
    private val deleteOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(PIcon.ArrowLeft, null, tint = LocalPermitlyExtraColors.current.textMuted)
        }
        // weight(1f) fills the spare width and pushes the action icons to the right end.
        Text(
            text = "All quotes",
            color = LocalPermitlyExtraColors.current.textMuted,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.weight(1f)
        )
        // Rename and delete need the loaded quote, so they stay hidden until dto arrives; back is
        // always available.
        if (dto != null) {
            // The draft is seeded with the current name before the dialog opens, so it never
            // starts from earlier edited text.
            IconButton(
                onClick = { draft.value = dto.name; renameOpen.value = true }
            ) {
                Icon(PIcon.Pencil, "Rename", tint = LocalPermitlyExtraColors.current.textMuted, modifier = Modifier.size(18.dp))
            }
            // This only raises the flag; nothing is deleted here.
            IconButton(onClick = { deleteOpen.value = true }) {
                Icon(PIcon.Trash, "Delete", tint = MaterialTheme.colorScheme.error)
            }
        }
        }
    }
}
