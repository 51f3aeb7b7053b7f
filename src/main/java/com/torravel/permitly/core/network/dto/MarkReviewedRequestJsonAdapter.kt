/*
 * Maps MarkReviewedRequest to and from a JSON object with an id string and a reviewed boolean.
 * fromJson collects both values in nullable locals while it scans the keys. It constructs the
 * request once the object ends and fails if either value is absent. toJson writes id and then
 * reviewed, in that order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class MarkReviewedRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MarkReviewedRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "reviewed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Neither field has a default in MarkReviewedRequest, so both are required and no defaults-mask
   * handling is needed here.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "reviewed")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MarkReviewedRequest").append(')') }

  public override fun fromJson(reader: JsonReader): MarkReviewedRequest {
    var id: String? = null
    var reviewed: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A reviewed value of JSON null throws here. False is kept as a real value, so the
        // nullable local still tells a missing key apart from false.
        1 -> reviewed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviewed",
            "reviewed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MarkReviewedRequest(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        reviewed = reviewed ?: throw Util.missingProperty("reviewed", "reviewed", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MarkReviewedRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("reviewed")
    booleanAdapter.toJson(writer, value_.reviewed)
    writer.endObject()
  }
}
