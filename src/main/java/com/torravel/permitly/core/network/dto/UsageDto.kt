/*
 * Holds a usage count and its limit, both plain integers.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsageDto(
    val used: Int,
    val limit: Int,
)
