/*
 * Holds a success flag plus an optional status and report time, both defaulting to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeighReportResponse(
    val ok: Boolean,
    val status: String? = null,
    val reportedAt: String? = null,
)
