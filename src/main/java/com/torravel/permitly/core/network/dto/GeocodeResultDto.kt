package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * Single geocoding search result: a name with its coordinates.
 */
@JsonClass(generateAdapter = true)
public data class GeocodeResultDto(
  val name: String,
  val lat: Double,
  val lon: Double,
)
