/*
 * Reads and writes PoiElementDto as a JSON object through Moshi delegate adapters for String,
 * Long, Double and a String-to-String map. fromJson accepts names in any order, skips unknown ones
 * and throws on an explicit null for any field except tags. Only tags has a default, so mask0
 * tracks whether its key appeared: present means a direct constructor call, absent means a
 * reflective call to the defaults constructor, cached in constructorRef. toJson writes the five
 * names in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PoiElementDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PoiElementDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "id",
      "lat",
      "lon",
      "tags")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "lat")

  /**
   * Parameterized Map<String, String> type; a JSON null for tags is accepted and stored as null.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "tags")

  @Volatile
  private var constructorRef: Constructor<PoiElementDto>? = null

  override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("PoiElementDto").append(')') }

  override fun fromJson(reader: JsonReader): PoiElementDto {
    var type: String? = null
    var id: Long? = null
    var lat: Double? = null
    var lon: Double? = null
    var tags: Map<String, String>? = null
    // Bit 4 matches tags, parameter index 4; no other parameter has a default, so only that bit is
    // ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        2 -> {
          // lat and lon share one Double adapter; explicit nulls throw here, while absent keys are
          // reported after endObject as missing.
          lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        }
        3 -> {
          lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
        }
        4 -> {
          tags = nullableMapOfStringStringAdapter.fromJson(reader)
          // Cleared even when tags is null, so an explicit null and an absent key both give null
          // tags, but through different constructor paths.
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFEF is -1 with only bit 4 cleared; with no tags key mask0 stays -1 and the reflective
    // branch runs, letting the constructor apply its null default.
    if (mask0 == 0xFFFFFFEF.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PoiElementDto(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          id = id ?: throw Util.missingProperty("id", "id", reader),
          lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
          lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
          tags = tags
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PoiElementDto> = this.constructorRef ?: PoiElementDto::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the signature looked up above: five properties, then mask0, then null for
      // the defaults-constructor marker.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          lat ?: throw Util.missingProperty("lat", "lat", reader),
          lon ?: throw Util.missingProperty("lon", "lon", reader),
          tags,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PoiElementDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.name("tags")
    nullableMapOfStringStringAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
