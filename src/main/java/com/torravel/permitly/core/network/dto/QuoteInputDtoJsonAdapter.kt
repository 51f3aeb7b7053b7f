/*
 * Converts QuoteInputDto to and from a JSON object, handing each value to a per-type adapter taken
 * from Moshi at construction. fromJson tracks which of the seven keys it has seen in a bit mask.
 * If all seven are present it calls the primary constructor. Otherwise it calls the Kotlin
 * defaults constructor by reflection, so absent fields take their declared defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuoteInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuoteInputDto>() {
  /**
   * The key order sets the index that selectName returns, from 0 for miles to 6 for loadType, and
   * it must match the when branches and the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("miles", "hours", "states",
      "dimensions", "isAnnual", "dispatchFeePct", "loadType")

  /**
   * Both miles and hours use this non-null Double adapter, so an explicit JSON null for either is
   * rejected rather than replaced by the default.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "miles")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "states")

  private val nullableDimensionsDtoAdapter: JsonAdapter<DimensionsDto?> =
      moshi.adapter(DimensionsDto::class.java, emptySet(), "dimensions")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAnnual")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "dispatchFeePct")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "loadType")

  /**
   * After the first lookup, the defaults constructor is cached here for later parses.
   */
  @Volatile
  private var constructorRef: Constructor<QuoteInputDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"QuoteInputDto"})"

  @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
  override fun fromJson(reader: JsonReader): QuoteInputDto {
    // These start at 0.0 instead of null because the reflective call passes them into primitive
    // double parameters. When the mask marks the field absent, the constructor ignores this value.
    var miles: Double? = 0.0
    var hours: Double? = 0.0
    var states: List<String>? = null
    var dimensions: DimensionsDto? = null
    var isAnnual: Boolean? = null
    var dispatchFeePct: Double? = null
    var loadType: String? = null
    // Every bit starts set, and each key read clears its own bit, so a bit still set means the
    // field gets its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          miles = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles", "miles",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit null still clears the bit, which gives the same null as the default.
          states = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          dimensions = nullableDimensionsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isAnnual = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          dispatchFeePct = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          loadType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of an unknown key is consumed whole, which keeps the reader aligned and
          // ignores extra fields.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with bits 0 to 6 cleared. For example, a body with only miles and states
    // leaves 0xfffffffa and takes the reflective path.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QuoteInputDto(
          miles = miles!!,
          hours = hours!!,
          states = states,
          dimensions = dimensions,
          isAnnual = isAnnual,
          dispatchFeePct = dispatchFeePct,
          loadType = loadType
      )
    }
    // Reflectively invoke the synthetic defaults constructor (lazily cached)
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<QuoteInputDto> = this.constructorRef ?:
        QuoteInputDto::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, List::class.java, DimensionsDto::class.java,
            Boolean::class.javaObjectType, Double::class.javaObjectType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // The mask tells the constructor which fields to replace with defaults, and null fills the
    // marker parameter. If a key is repeated, the last value wins.
    return localConstructor.newInstance(
        miles,
        hours,
        states,
        dimensions,
        isAnnual,
        dispatchFeePct,
        loadType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuoteInputDto?) {
    if (value_ == null) {
      throw
          NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in a fixed order, and a null field reaches the writer as a null value.
    writer.beginObject()
    writer.name("miles")
    doubleAdapter.toJson(writer, value_.miles)
    writer.name("hours")
    doubleAdapter.toJson(writer, value_.hours)
    writer.name("states")
    nullableListOfStringAdapter.toJson(writer, value_.states)
    writer.name("dimensions")
    nullableDimensionsDtoAdapter.toJson(writer, value_.dimensions)
    writer.name("isAnnual")
    nullableBooleanAdapter.toJson(writer, value_.isAnnual)
    writer.name("dispatchFeePct")
    nullableDoubleAdapter.toJson(writer, value_.dispatchFeePct)
    writer.name("loadType")
    nullableStringAdapter.toJson(writer, value_.loadType)
    writer.endObject()
  }
}
