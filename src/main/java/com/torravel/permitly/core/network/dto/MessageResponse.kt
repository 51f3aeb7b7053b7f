/*
 * Both fields have defaults, ok false and message null, which apply when a field is omitted.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    val ok: Boolean = false,
    val message: String? = null
)
