/*
 * Request body carrying a user id, a status and an optional expiry time.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetStatusRequest(
    val userId: String,
    val status: String,
    val expiresAt: String? = null,
)
