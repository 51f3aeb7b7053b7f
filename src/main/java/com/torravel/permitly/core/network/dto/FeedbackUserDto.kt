package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FeedbackUserDto(
  public val email: String,
)
