package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/** Auth token response. */
@JsonClass(generateAdapter = true)
data class TokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Int,
    val user: UserDto? = null,
)
