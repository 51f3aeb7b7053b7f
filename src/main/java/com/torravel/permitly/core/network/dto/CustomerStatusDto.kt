/*
 * Customer status read from JSON; expiresAt is optional and defaults to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerStatusDto(
  val status: String,
  val trialCalcsUsed: Int,
  val expiresAt: String? = null,
)
