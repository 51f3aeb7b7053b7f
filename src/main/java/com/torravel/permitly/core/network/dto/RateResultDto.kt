/*
 * Holds the seven numeric figures of a rate result, deserialized from JSON by
 * RateResultDtoJsonAdapter.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateResultDto(
    val rpm: Double,
    val gross: Int,
    val dispatchFee: Int,
    val carrierNet: Int,
    val mpg: Double,
    val fuelCost: Int,
    val takeHome: Int,
)
