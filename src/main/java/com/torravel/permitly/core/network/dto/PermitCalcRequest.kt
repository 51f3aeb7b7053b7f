/*
 * Carries stops, states, dimensions, miles and hours for a permit calculation, plus isAnnual
 * defaulting to false.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermitCalcRequest(
    val stops:      List<StopDto>,
    val states:     List<String>,
    val dimensions: DimensionsDto,
    val miles:      Double,
    val hours:      Double,
    val isAnnual:   Boolean = false,
)
