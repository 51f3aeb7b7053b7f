/*
 * Request body for a permit quote; kind defaults to "PERMIT" and routeCoords may be omitted, while
 * the other seven properties are required.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermitQuoteRequest(
    val kind: String = "PERMIT",
    val name: String,
    val stops: List<StopDto>,
    val states: List<String>,
    val dimensions: DimensionsDto,
    val miles: Double,
    val hours: Double,
    val isAnnual: Boolean,
    val routeCoords: List<List<Double>>? = null,
)
