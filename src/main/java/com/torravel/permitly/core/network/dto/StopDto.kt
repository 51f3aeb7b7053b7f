package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/** Stop location (lat / lon / optional name). */
@JsonClass(generateAdapter = true)
data class StopDto(
    val lat: Double,
    val lon: Double,
    val name: String? = null,
)
