/*
 * Response wrapper for feedback rows; a missing list becomes empty.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FeedbackListResponse(
  public val feedback: List<FeedbackRowDto> = emptyList(),
)
