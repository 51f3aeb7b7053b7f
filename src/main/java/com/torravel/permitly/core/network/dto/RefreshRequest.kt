/*
 * Request body that carries a single refresh token string.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequest(
    val refreshToken: String,
)
