/*
 * Holds a link and wire details, each defaulting when absent from JSON.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayoneerDto(
    val link: String = "",
    val wire: WireDto = WireDto(),
)
