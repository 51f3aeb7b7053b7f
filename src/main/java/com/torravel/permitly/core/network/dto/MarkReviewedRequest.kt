/*
 * Carries an id string and a reviewed flag for JSON conversion.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkReviewedRequest(val id: String, val reviewed: Boolean)
