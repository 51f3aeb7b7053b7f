/*
 * Holds pro status and an optional remaining count, both defaulted when absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardStatusDto(
    val isPro: Boolean = false,
    val remaining: Int? = null,
)
