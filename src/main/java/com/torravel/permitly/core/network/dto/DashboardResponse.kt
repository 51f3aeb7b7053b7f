/*
 * Holds the dashboard payload; every property has a default, so a JSON object missing any key
 * still deserializes.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardResponse(
    val status: DashboardStatusDto = DashboardStatusDto(),
    val freeLimit: Int             = 5,
    val usage: UsageDto?           = null,
    val stats: DashboardStatsDto   = DashboardStatsDto(),
    val recent: List<QuoteSummaryDto> = emptyList(),
    val routePreview: RoutePreviewDto? = null,
)
