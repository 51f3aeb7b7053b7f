/*
 * Converts RateCalcRequest to and from JSON with seven keys. fromJson reads each key into a
 * nullable local. If rpmOverride was present it calls the constructor directly; if not, it uses
 * the reflectively found defaults constructor, so rpmOverride takes its declared default of null.
 * A missing required key throws missingProperty, and a JSON null for one throws unexpectedNull.
 * toJson writes all seven keys in declaration order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RateCalcRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RateCalcRequest>() {
  /**
   * The when branches in fromJson match on the index order of this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("origin", "destination", "miles",
      "hours", "loadType", "rpmOverride", "dispatchFeePct")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "origin")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "miles")

  /**
   * Uses the boxed Double type because rpmOverride is nullable; doubleAdapter, which serves miles,
   * hours and dispatchFeePct, uses the primitive type.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "rpmOverride")

  /**
   * Looked up once, on the first request body that omits rpmOverride, and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<RateCalcRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RateCalcRequest)"

  override fun fromJson(reader: JsonReader): RateCalcRequest {
    var origin: String? = null
    var destination: String? = null
    var miles: Double? = null
    var hours: Double? = null
    var loadType: String? = null
    var rpmOverride: Double? = null
    var dispatchFeePct: Double? = null
    // Starts with all bits set; only bit 5, the position of rpmOverride among the constructor
    // parameters, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin",
            reader)
        1 -> destination = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("destination", "destination", reader)
        2 -> miles = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles", "miles",
            reader)
        3 -> hours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours",
            reader)
        4 -> loadType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadType",
            "loadType", reader)
        5 -> {
          rpmOverride = nullableDoubleAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null skips the
          // default path.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> dispatchFeePct = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dispatchFeePct", "dispatchFeePct", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when rpmOverride appeared. Example: a body with origin, destination, miles,
    // hours, loadType and dispatchFeePct but no rpmOverride leaves mask0 at -1, which is not
    // 0xffffffdf, so decoding takes the reflective path with bit 5 set.
    if (mask0 == 0xffffffdf.toInt()) {
      return RateCalcRequest(
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        destination = destination ?: throw Util.missingProperty("destination", "destination",
            reader),
        miles = miles ?: throw Util.missingProperty("miles", "miles", reader),
        hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
        loadType = loadType ?: throw Util.missingProperty("loadType", "loadType", reader),
        dispatchFeePct = dispatchFeePct ?: throw Util.missingProperty("dispatchFeePct",
            "dispatchFeePct", reader),
        rpmOverride = rpmOverride
      )
    } else {
      // The parameter list must match the data class order, with a boxed Double for rpmOverride,
      // followed by the int mask and the marker.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RateCalcRequest> = this.constructorRef ?:
          RateCalcRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
          Double::class.javaObjectType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Because bit 5 is still set, the constructor ignores the rpmOverride passed here and uses
      // its declared default, null.
      val result = localConstructor.newInstance(
          origin ?: throw Util.missingProperty("origin", "origin", reader),
          destination ?: throw Util.missingProperty("destination", "destination", reader),
          miles ?: throw Util.missingProperty("miles", "miles", reader),
          hours ?: throw Util.missingProperty("hours", "hours", reader),
          loadType ?: throw Util.missingProperty("loadType", "loadType", reader),
          rpmOverride,
          dispatchFeePct ?: throw Util.missingProperty("dispatchFeePct", "dispatchFeePct",
              reader),
          mask0,
          null
      )
      return result
    }
  }

  /**
   * A null value throws instead of writing JSON null; callers that need null output wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: RateCalcRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    stringAdapter.toJson(writer, value_.origin)
    writer.name("destination")
    stringAdapter.toJson(writer, value_.destination)
    writer.name("miles")
    doubleAdapter.toJson(writer, value_.miles)
    writer.name("hours")
    doubleAdapter.toJson(writer, value_.hours)
    writer.name("loadType")
    stringAdapter.toJson(writer, value_.loadType)
    writer.name("rpmOverride")
    nullableDoubleAdapter.toJson(writer, value_.rpmOverride)
    writer.name("dispatchFeePct")
    doubleAdapter.toJson(writer, value_.dispatchFeePct)
    writer.endObject()
  }
}
