/*
 * Holds a route preview with a required id, name and total, plus an optional origin, destination
 * and nested coordinate lists.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoutePreviewDto(
    val id: String,
    val name: String,
    val total: Int,
    val originName: String? = null,
    val destName: String? = null,
    val routeCoords: List<List<Double>>? = null,
)
