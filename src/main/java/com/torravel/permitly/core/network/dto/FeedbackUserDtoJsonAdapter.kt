/*
 * Reads and writes FeedbackUserDto as a JSON object holding a single required email string,
 * skipping any other keys it meets while reading.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [com.squareup.moshi.JsonAdapter] for [FeedbackUserDto].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "CascadeIf", "USELESS_CAST")
internal class FeedbackUserDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeedbackUserDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      kotlin.String::class.java,
      emptySet(),
      "email",
  )

  /**
   * 37 is the exact length of the 21-character prefix, the 15-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FeedbackUserDto").append(')')
  }

  override fun fromJson(reader: JsonReader): FeedbackUserDto? {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for email throws at once; if email is repeated, the last value wins.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no email key was read, building the object fails with a missing-property error instead of
    // returning an object with a null email.
    return FeedbackUserDto(
      email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FeedbackUserDto?) {
    // Writing a null value throws; nullSafe() is needed to emit a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
