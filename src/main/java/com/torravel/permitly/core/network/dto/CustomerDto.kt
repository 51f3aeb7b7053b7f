/*
 * Customer record read from JSON; count comes from the "_count" key and takes a default when
 * absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerDto(
  val id: String,
  val email: String,
  val createdAt: String,
  val customerStatus: CustomerStatusDto? = null,
  @Json(name = "_count") val count: CustomerCountsDto = CustomerCountsDto(),
)
