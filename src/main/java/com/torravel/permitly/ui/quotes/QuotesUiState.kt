/*
 * Immutable list-screen state holding the query, quote summaries, next cursor, loading flag and
 * error message.
 */
package com.torravel.permitly.ui.quotes

import com.torravel.permitly.core.network.dto.QuoteSummaryDto

data class QuotesUiState(
    val query: String = "",
    val quotes: List<QuoteSummaryDto> = emptyList(),
    val nextCursor: String? = null,
    val loading: Boolean = true,
    val error: String? = null,
)
