/*
 * Reads and writes GeocodeResultDto as a JSON object with the keys name, lat and lon. fromJson
 * walks the object once, matching each key against a fixed options table and keeping each value in
 * a local. It checks that all three were found only after the closing brace is consumed. toJson
 * writes the three keys in a fixed order, using the same string and double adapters that the
 * constructor obtains from Moshi.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class GeocodeResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GeocodeResultDto>() {
  /**
   * The key order here fixes the indexes that selectName returns: 0 for name, 1 for lat, 2 for
   * lon, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "lat", "lon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GeocodeResultDto").append(')') }

  public override fun fromJson(reader: JsonReader): GeocodeResultDto {
    var name: String? = null
    var lat: Double? = null
    var lon: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, so the last one wins. An explicit
      // JSON null for any of the three throws instead of being stored.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat",
            reader)
        2 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GeocodeResultDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lon = lon ?: throw Util.missingProperty("lon", "lon", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GeocodeResultDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.endObject()
  }
}
