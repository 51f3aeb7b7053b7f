/*
 * Reads and writes RouteResponse as a JSON object, with one Moshi adapter shared by miles and
 * hours and another for the nested coordinate lists. All three fields are required, so fromJson
 * throws on a null value or a missing name and never needs a defaults mask or a reflective
 * constructor. Unknown names are skipped.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RouteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RouteResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("miles", "hours", "coordinates")

  /**
   * This adapter is requested for the primitive double class, and the same instance decodes both
   * miles and hours.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "miles")

  private val listOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
      Double::class.javaObjectType)), emptySet(), "coordinates")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RouteResponse").append(')') }

  override fun fromJson(reader: JsonReader): RouteResponse {
    var miles: Double? = null
    var hours: Double? = null
    var coordinates: List<List<Double>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> miles = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles", "miles", reader)
        1 -> hours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours", reader)
        2 -> coordinates = listOfListOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates",
            "coordinates", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Presence is checked only after the object is closed, so a missing field is reported once
    // every name has been read.
    reader.endObject()
    return RouteResponse(
        miles = miles ?: throw Util.missingProperty("miles", "miles", reader),
        hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are always written in the order miles, hours, coordinates, whatever order they were
    // read in.
    writer.beginObject()
    writer.name("miles")
    doubleAdapter.toJson(writer, value_.miles)
    writer.name("hours")
    doubleAdapter.toJson(writer, value_.hours)
    writer.name("coordinates")
    listOfListOfDoubleAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }
}
