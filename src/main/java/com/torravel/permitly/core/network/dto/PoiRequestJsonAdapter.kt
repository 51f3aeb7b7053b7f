/*
 * Maps PoiRequest to and from a JSON object with a single points field, a list of Double lists.
 * Because points has no default, fromJson builds the object directly without a mask or reflection,
 * and unknown names are skipped.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PoiRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PoiRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("points")

  /**
   * Nested parameterized type List<List<Double>>, with boxed Double elements as generic type
   * arguments require.
   */
  private val listOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
      "points")

  override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("PoiRequest").append(')') }

  override fun fromJson(reader: JsonReader): PoiRequest {
    var points: List<List<Double>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for points throws here, and a repeated points key keeps the last
          // value; a missing key throws after endObject instead.
          points = listOfListOfDoubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("points", "points", reader)
        }
      }
    }
    reader.endObject()
    return PoiRequest(
        points = points ?: throw Util.missingProperty("points", "points", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PoiRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    listOfListOfDoubleAdapter.toJson(writer, value_.points)
    writer.endObject()
  }
}
