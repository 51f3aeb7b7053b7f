/*
 * Feedback row from the network. Rating, email, screenshotUrl and user default to null, and the
 * other fields have no defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FeedbackRowDto(
  public val id: String,
  public val category: String,
  public val rating: Int? = null,
  public val message: String,
  public val email: String? = null,
  public val screenshotUrl: String? = null,
  public val reviewed: Boolean,
  public val createdAt: String,
  public val user: FeedbackUserDto? = null,
)
