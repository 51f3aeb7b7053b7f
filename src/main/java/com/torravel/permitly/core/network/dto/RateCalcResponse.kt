/*
 * Rate calculation reply; remaining is null when absent, all other fields are required.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateCalcResponse(
    val ok: Boolean,
    val result: RateResultDto,
    val isPro: Boolean,
    val remaining: Int? = null,
)
