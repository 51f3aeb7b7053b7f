/*
 * Request body carrying the ordered list of stops for a route.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteRequest(val stops: List<StopDto>)
