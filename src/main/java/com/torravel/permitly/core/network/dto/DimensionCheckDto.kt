/*
 * Holds a value, its limit and two strings, all required with no defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DimensionCheckDto(
    val `val`: Double,
    val limit: Double,
    val label: String,
    val unit: String,
)
