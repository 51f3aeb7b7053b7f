package com.torravel.permitly.ui.quotes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.torravel.permitly.core.network.dto.QuoteDetailDto
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import kotlin.text.take

/** Header: quote name, then a line with kind, route and save date. */
@Suppress("FunctionName", "LocalVariableName")
internal class QuoteDetailHeaderItem(
    private val dto: QuoteDetailDto,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column {
        Text(dto.name, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.headlineSmall)
        // Any kind other than exactly "PERMIT" is labelled a rate quote. take(10) keeps the first
        // ten characters of createdAt; a shorter string is shown whole.
        Text(
            "${if (dto.kind == "PERMIT") "Permit quote" else "Rate quote"} \u00B7 " +
                    "${dto.originName.shortPlace()} \u2192 ${dto.destName.shortPlace()} \u00B7 " +
                    "saved ${dto.createdAt.take(10)}",
            color = LocalPermitlyExtraColors.current.textMuted,
            style = MaterialTheme.typography.bodySmall
        )
        }
    }
}
