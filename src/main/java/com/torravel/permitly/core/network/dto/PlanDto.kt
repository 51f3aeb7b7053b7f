/*
 * Moshi-mapped plan entry; days may be absent or null, and isLifetime defaults to false.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlanDto(
    val id: String,
    val name: String,
    val days: Int? = null,
    val isLifetime: Boolean = false,
    val price: Int,
    val priceLabel: String,
)
