/*
 * Request body for a rate calculation; only rpmOverride may be omitted, and it defaults to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateCalcRequest(
    val origin: String,
    val destination: String,
    val miles: Double,
    val hours: Double,
    val loadType: String,
    val rpmOverride: Double? = null,
    val dispatchFeePct: Double,
)
