/*
 * Quote creation result; both fields are optional when absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuoteCreateResponse(
    val ok: Boolean = false,
    val quote: QuoteSummaryDto? = null
)
