/*
 * Holds four integer dashboard totals, each defaulting to 0 when its key is absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardStatsDto(
    val totalQuotes: Int        = 0,
    val quotesLast30Days: Int   = 0,
    val permitQuotedValue: Int  = 0,
    val avgPermitQuote: Int     = 0,
)
