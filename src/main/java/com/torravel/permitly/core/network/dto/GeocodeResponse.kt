package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * Geocoding search response envelope.
 *
 * Defaults to `emptyList()` when the `results` key is absent.
 */
@JsonClass(generateAdapter = true)
public data class GeocodeResponse(
  val results: List<GeocodeResultDto> = emptyList(),
)
