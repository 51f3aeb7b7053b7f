/*
 * Holds a single ok flag, which defaults to false when absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OkResponse(
    val ok: Boolean = false,
)
