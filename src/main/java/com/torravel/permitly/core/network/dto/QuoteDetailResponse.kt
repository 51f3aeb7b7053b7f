package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/** Wrapper around a single saved quote with its input + result payload. */
@JsonClass(generateAdapter = true) data class QuoteDetailResponse(val quote: QuoteDetailDto)
