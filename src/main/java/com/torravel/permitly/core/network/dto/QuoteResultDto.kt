/*
 * Holds one quote result read through Moshi: a list of StateAnalysisDto, a PermitCostsDto and
 * seven Double figures, each nullable and defaulting to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuoteResultDto(
    val analyses: List<StateAnalysisDto>? = null,
    val costs: PermitCostsDto? = null,
    val rpm: Double? = null,
    val gross: Double? = null,
    val dispatchFee: Double? = null,
    val carrierNet: Double? = null,
    val mpg: Double? = null,
    val fuelCost: Double? = null,
    val takeHome: Double? = null,
)
