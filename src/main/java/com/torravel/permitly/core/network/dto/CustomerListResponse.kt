/*
 * Wraps customers; the list defaults to empty when the key is absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerListResponse(
  val customers: List<CustomerDto> = emptyList(),
)
