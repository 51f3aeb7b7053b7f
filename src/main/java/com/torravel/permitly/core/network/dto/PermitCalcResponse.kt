package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * remaining becomes null when the key is absent.
 */
@JsonClass(generateAdapter = true)
data class PermitCalcResponse(
    val ok:        Boolean,
    val analyses:  List<StateAnalysisDto>,
    val costs:     PermitCostsDto,
    val miles:     Double,
    val hours:     Double,
    val isPro:     Boolean,
    val remaining: Int? = null,
)
