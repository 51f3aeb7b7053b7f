/*
 * Wraps PoiElementDto entries; an absent elements list defaults to empty.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiResponse(val elements: List<PoiElementDto> = emptyList())
