/*
 * Reads and writes RouteRequest as a JSON object whose only field, stops, goes through a Moshi
 * adapter for lists of StopDto. fromJson skips unknown names and fails both when stops is null and
 * when it is absent; toJson writes the single stops name.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RouteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RouteRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stops")

  private val listOfStopDtoAdapter: JsonAdapter<List<StopDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StopDto::class.java), emptySet(),
      "stops")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RouteRequest").append(')') }

  override fun fromJson(reader: JsonReader): RouteRequest {
    var stops: List<StopDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here through unexpectedNull, while a missing name reaches
        // missingProperty after the loop; if stops appears twice, the last value wins.
        0 -> stops = listOfStopDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stops",
            "stops", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteRequest(
        stops = stops ?: throw Util.missingProperty("stops", "stops", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stops")
    listOfStopDtoAdapter.toJson(writer, value_.stops)
    writer.endObject()
  }
}
