/*
 * Converts GeocodeResponse to and from a JSON object with one results array, whose elements go
 * through a GeocodeResultDto adapter. When results is absent, fromJson calls a cached reflective
 * constructor so that the class's default of emptyList() applies; when it is present, it calls the
 * constructor directly.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [com.squareup.moshi.JsonAdapter] for [GeocodeResponse].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "CascadeIf", "USELESS_CAST")
internal class GeocodeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeocodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  /**
   * The parameterized List type makes Moshi supply a list adapter that reads each element as a
   * GeocodeResultDto.
   */
  private val listOfGeocodeResultDtoAdapter: JsonAdapter<List<GeocodeResultDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GeocodeResultDto::class.java),
      emptySet(), "results")

  @Volatile
  private var constructorRef: Constructor<GeocodeResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GeocodeResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GeocodeResponse? {
    var results: List<GeocodeResultDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          results = listOfGeocodeResultDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("results", "results", reader)
          // Clearing bit 0 records that results was read; a JSON null for results throws above and
          // never falls back to the empty-list default.
          mask0 = mask0 and (0xfffffffe.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only after results was read, so results!! cannot fail; with no results key
    // mask0 stays -1 and the else branch runs.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GeocodeResponse(
        results = results!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GeocodeResponse> = this.constructorRef ?:
          GeocodeResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // With mask0 at -1, bit 0 is still set, so the constructor ignores the null results argument
      // and uses emptyList().
      return localConstructor.newInstance(
          results,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GeocodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    // Each element is written through the same list adapter used for reading, so output keeps the
    // input's element format.
    listOfGeocodeResultDtoAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}
