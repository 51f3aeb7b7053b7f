/*
 * Immutable state for one quote's detail view; by default it is loading, with no quote, error,
 * export or deletion.
 */
package com.torravel.permitly.ui.quotes

import com.torravel.permitly.core.network.dto.QuoteDetailDto

data class QuoteDetailUiState(
    val loading: Boolean = true,
    val quote: QuoteDetailDto? = null,
    val error: String? = null,
    val exporting: Boolean = false,
    val deleted: Boolean = false,
)
