/*
 * Request body carrying a station identifier and a status string.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeighReportRequest(
    val stationId: String,
    val status: String,
)
