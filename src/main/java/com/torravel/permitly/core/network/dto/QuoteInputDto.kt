/*
 * Holds the inputs for a quote: miles and hours default to 0.0, and every other field is optional
 * and defaults to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuoteInputDto(
    val miles: Double = 0.0,
    val hours: Double = 0.0,
    val states: List<String>? = null,
    val dimensions: DimensionsDto? = null,
    val isAnnual: Boolean? = null,
    val dispatchFeePct: Double? = null,
    val loadType: String? = null,
)
