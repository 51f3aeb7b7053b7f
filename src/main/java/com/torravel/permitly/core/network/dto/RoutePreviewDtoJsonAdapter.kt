/*
 * Reads and writes RoutePreviewDto as a JSON object through Moshi adapters chosen for each field
 * type. fromJson looks each name up in the options table and skips unknown names. It rejects
 * required fields that are null or absent, and records in a bit mask which optional fields
 * appeared. That mask chooses between the plain constructor and a cached reflective constructor
 * that applies defaults for absent fields.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoutePreviewDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RoutePreviewDto>() {
  /**
   * The order of these names fixes the indices that selectName returns, from 0 for id to 5 for
   * routeCoords, and these must match the when branches in fromJson; reordering one without the
   * other sends values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name",
      "total",
      "originName",
      "destName",
      "routeCoords"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "originName")

  private val nullableListOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
      Double::class.javaObjectType)), emptySet(), "routeCoords")

  /**
   * This is set on the first fromJson call that lacks an optional field; Volatile makes the cached
   * reference visible across threads, and a race only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RoutePreviewDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RoutePreviewDto").append(')') }

  override fun fromJson(reader: JsonReader): RoutePreviewDto {
    var id: String? = null
    var name: String? = null
    var total: Int? = null
    var originName: String? = null
    var destName: String? = null
    var routeCoords: List<List<Double>>? = null
    // Bits 3, 4 and 5 (values 8, 16 and 32) stand for the constructor parameters originName,
    // destName and routeCoords; a bit that stays set means the field was absent, so its default
    // applies.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        3 -> {
          originName = nullableStringAdapter.fromJson(reader)
          // Clearing the bit marks originName as present even when its JSON value is null.
          mask0 = mask0 and (8u).inv().toInt()
        }
        4 -> {
          destName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16u).inv().toInt()
        }
        5 -> {
          routeCoords = nullableListOfListOfDoubleAdapter.fromJson(reader)
          mask0 = mask0 and (32u).inv().toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties were present, so the primary constructor can be used directly.
    if (mask0 == -57) {
      @Suppress("UNCHECKED_CAST")
      return RoutePreviewDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        originName = originName,
        destName = destName,
        routeCoords = routeCoords
      )
    } else {
      // This constructor takes the six fields, then the mask, then a trailing marker that is
      // passed as null; a missing required field still throws before the constructor runs.
      val localConstructor: Constructor<RoutePreviewDto> = this.constructorRef ?:
          RoutePreviewDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          total ?: throw Util.missingProperty("total", "total", reader),
          originName,
          destName,
          routeCoords,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RoutePreviewDto?) {
    // Callers that want null written must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("originName")
    nullableStringAdapter.toJson(writer, value_.originName)
    writer.name("destName")
    nullableStringAdapter.toJson(writer, value_.destName)
    writer.name("routeCoords")
    nullableListOfListOfDoubleAdapter.toJson(writer, value_.routeCoords)
    writer.endObject()
  }
}
