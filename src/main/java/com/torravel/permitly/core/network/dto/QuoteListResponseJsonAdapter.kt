/*
 * Converts QuoteListResponse to and from a JSON object with the keys quotes and nextCursor.
 * fromJson clears mask bit 0 when it reads quotes and bit 1 when it reads nextCursor. If both are
 * present it uses the primary constructor. Otherwise it uses a cached reflective defaults
 * constructor, so a missing quotes becomes an empty list and a missing nextCursor becomes null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuoteListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuoteListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("quotes", "nextCursor")

  private val listOfQuoteSummaryDtoAdapter: JsonAdapter<List<QuoteSummaryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuoteSummaryDto::class.java),
      emptySet(), "quotes")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nextCursor")

  @Volatile
  private var constructorRef: Constructor<QuoteListResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"QuoteListResponse"})"

  @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
  override fun fromJson(reader: JsonReader): QuoteListResponse {
    var quotes: List<QuoteSummaryDto>? = null
    var nextCursor: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for quotes is rejected with an exception, while a missing key falls
          // back to emptyList. A null nextCursor is accepted.
          quotes = listOfQuoteSummaryDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("quotes", "quotes", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          nextCursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared. For example, a body with only quotes leaves
    // 0xfffffffe, so the constructor fills in nextCursor.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QuoteListResponse(
          quotes = quotes!!,
          nextCursor = nextCursor
      )
    }
    // Reflectively invoke the synthetic defaults constructor (lazily cached)
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<QuoteListResponse> = this.constructorRef ?:
        QuoteListResponse::class.java.getDeclaredConstructor(List::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // quotes can still be null here when its key was absent. Its set bit makes the constructor use
    // the default in its place.
    return localConstructor.newInstance(
        quotes,
        nextCursor,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuoteListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, and a null nextCursor is passed to the writer as a null value.
    writer.beginObject()
    writer.name("quotes")
    listOfQuoteSummaryDtoAdapter.toJson(writer, value_.quotes)
    writer.name("nextCursor")
    nullableStringAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }
}
