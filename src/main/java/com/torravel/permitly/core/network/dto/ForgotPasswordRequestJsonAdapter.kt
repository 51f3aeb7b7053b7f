/*
 * Maps ForgotPasswordRequest to and from a JSON object with one required email string. fromJson
 * accepts and skips any other keys, and toJson always writes exactly that one key.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [com.squareup.moshi.JsonAdapter] for [ForgotPasswordRequest].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "CascadeIf", "USELESS_CAST")
internal class ForgotPasswordRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ForgotPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      kotlin.String::class.java,
      emptySet(),
      "email",
  )

  /**
   * The capacity of 43 covers the 21-character prefix, the 21-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ForgotPasswordRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ForgotPasswordRequest? {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only index 0 is stored; an explicit null email fails here rather than at the end.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's whole value is consumed, even a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence of email is caught only here, after the whole object has been read.
    return ForgotPasswordRequest(
      email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ForgotPasswordRequest?) {
    // Null input is refused rather than written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
