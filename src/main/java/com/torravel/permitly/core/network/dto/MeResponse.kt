/*
 * Pairs a user with isPro, status and an optional remaining count.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeResponse(
    val user: UserDto,
    val isPro: Boolean,
    val remaining: Int? = null,
    val status: String,
)
