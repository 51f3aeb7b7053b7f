/*
 * Error response body carrying an optional message, null when absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorBody(val error: String? = null)
