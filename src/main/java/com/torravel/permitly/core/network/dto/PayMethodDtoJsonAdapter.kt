/*
 * Converts PayMethodDto to and from a JSON object whose four string keys are all required and
 * non-null, using one String adapter for every field. fromJson collects the values and skips
 * unknown keys. Only after the object ends does it check that each key appeared. toJson writes the
 * four keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayMethodDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PayMethodDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "currency",
      "idHint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PayMethodDto").append(')') }

  override fun fromJson(reader: JsonReader): PayMethodDto {
    var id: String? = null
    var label: String? = null
    var currency: String? = null
    var idHint: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails here at once via unexpectedNull, before the rest of
        // the object is read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("label", "label", reader)
        2 -> currency = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currency", "currency", reader)
        3 -> idHint = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idHint", "idHint", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object fails with missingProperty; the checks run in parameter order,
    // so with both id and label missing the error names id.
    return PayMethodDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        idHint = idHint ?: throw Util.missingProperty("idHint", "idHint", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PayMethodDto?) {
    // Null input is rejected rather than written as JSON null; wrapping the adapter with
    // nullSafe() allows it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("idHint")
    stringAdapter.toJson(writer, value_.idHint)
    writer.endObject()
  }
}
