package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * Per-dimension check results: width, height, length and weight.
 */
@JsonClass(generateAdapter = true)
data class StateChecksDto(
    val width: DimensionCheckDto,
    val height: DimensionCheckDto,
    val length: DimensionCheckDto,
    val weight: DimensionCheckDto,
)
