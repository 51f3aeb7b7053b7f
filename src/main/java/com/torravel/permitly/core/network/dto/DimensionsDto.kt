/*
 * Holds six Double values, one Int and one String, all required because none has a default.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DimensionsDto(
    val len: Double,
    val wid: Double,
    val hgt: Double,
    val ovf: Double,
    val ovr: Double,
    val wgt: Double,
    val axl: Int,
    val ltype: String,
)
