/*
 * Converts the JSON wrapper holding one saved quote to and from QuoteDetailResponse, and passes
 * the nested object to the adapter Moshi supplies for QuoteDetailDto.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuoteDetailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuoteDetailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("quote")

  private val quoteDetailDtoAdapter: JsonAdapter<QuoteDetailDto> =
      moshi.adapter(QuoteDetailDto::class.java, emptySet(), "quote")

  override fun toString(): String = "GeneratedJsonAdapter(QuoteDetailResponse)"

  override fun fromJson(reader: JsonReader): QuoteDetailResponse {
    var quote: QuoteDetailDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Properties other than quote are skipped. An explicit null quote throws at once, while a
      // missing quote throws only after the whole object is read.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> quote = quoteDetailDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quote",
            "quote", reader)
      }
    }
    reader.endObject()
    // The single parameter has no default, so no mask or reflective constructor is needed.
    return QuoteDetailResponse(
        quote = quote ?: throw Util.missingProperty("quote", "quote", reader)
    )
  }

  /**
   * Writes exactly one property, quote; a null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: QuoteDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quote")
    quoteDetailDtoAdapter.toJson(writer, value_.quote)
    writer.endObject()
  }
}
