package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/** A page of quote summaries with the cursor for the next page. */
@JsonClass(generateAdapter = true)
data class QuoteListResponse(
  val quotes: List<QuoteSummaryDto> = emptyList(),
  val nextCursor: String? = null,
)
