package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * Request body for a rate quote. [kind] defaults to "RATE"; [rpmOverride] and
 * [routeCoords] (the route as lists of coordinates) are optional.
 */
@JsonClass(generateAdapter = true)
data class RateQuoteRequest(
    val kind: String = "RATE",
    val name: String,
    val origin: String,
    val destination: String,
    val miles: Double,
    val hours: Double,
    val loadType: String,
    val rpmOverride: Double? = null,
    val dispatchFeePct: Double,
    val routeCoords: List<List<Double>>? = null,
)
