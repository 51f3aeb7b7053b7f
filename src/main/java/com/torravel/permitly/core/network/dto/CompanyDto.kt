/*
 * Holds company contact details, each field defaulting to empty text or false when absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyDto(
  val name: String = "",
  val address: String = "",
  val phone: String = "",
  val email: String = "",
  val hasLogo: Boolean = false,
)
