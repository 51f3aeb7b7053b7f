/*
 * Element with type, numeric id, lat, lon and optional string tags defaulting to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiElementDto(
  val type: String,
  val id: Long,
  val lat: Double,
  val lon: Double,
  val tags: Map<String, String>? = null,
)
