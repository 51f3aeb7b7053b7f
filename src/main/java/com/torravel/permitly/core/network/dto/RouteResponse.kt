/*
 * Holds a route's miles, hours and coordinate lists, all of them required in JSON.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteResponse(
    val miles: Double,
    val hours: Double,
    val coordinates: List<List<Double>>,
)
