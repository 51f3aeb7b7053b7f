package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/** A saved quote with its full input + result payload. */
@JsonClass(generateAdapter = true)
data class QuoteDetailDto(
    val id: String,
    val name: String,
    val kind: String,
    val total: Int,
    val originName: String? = null,
    val destName: String? = null,
    val createdAt: String,
    /** Route coordinates as pairs of numbers; null when absent. */
    val routeCoords: List<List<Double>>? = null,
    val input: QuoteInputDto = QuoteInputDto(),
    val result: QuoteResultDto = QuoteResultDto(),
)
