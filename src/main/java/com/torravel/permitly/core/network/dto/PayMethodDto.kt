/*
 * Four required strings, none of which may be null in JSON.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayMethodDto(
    val id: String,
    val label: String,
    val currency: String,
    val idHint: String,
)
