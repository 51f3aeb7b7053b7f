/*
 * Converts PermitCalcResponse to and from a JSON object with seven keys, and hands each field to a
 * Moshi adapter for its type, including nested StateAnalysisDto lists and PermitCostsDto. fromJson
 * collects the fields into nullable locals. When "remaining" was present it builds the object
 * through the primary constructor; otherwise it uses a reflective defaults constructor cached in
 * constructorRef. toJson writes the same keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermitCalcResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermitCalcResponse>() {
  /**
   * selectName returns the index of the matched key and fromJson's when maps that index to a
   * field, so reordering these keys means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ok", "analyses", "costs", "miles",
      "hours", "isPro", "remaining")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "ok")

  private val listOfStateAnalysisDtoAdapter: JsonAdapter<List<StateAnalysisDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StateAnalysisDto::class.java),
      emptySet(), "analyses")

  private val permitCostsDtoAdapter: JsonAdapter<PermitCostsDto> =
      moshi.adapter(PermitCostsDto::class.java, emptySet(), "costs")

  /**
   * One Double adapter serves both miles and hours; the name argument only labels Moshi's error
   * messages.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "miles")

  /**
   * The boxed Int type lets a JSON null decode to null instead of failing, which is why case 6 has
   * no null check.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "remaining")

  @Volatile
  private var constructorRef: Constructor<PermitCalcResponse>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(PermitCalcResponse)")
  }

  override fun fromJson(reader: JsonReader): PermitCalcResponse {
    var ok: Boolean? = null
    var analyses: List<StateAnalysisDto>? = null
    var costs: PermitCostsDto? = null
    var miles: Double? = null
    var hours: Double? = null
    var isPro: Boolean? = null
    var remaining: Int? = null
    // Bit 6 is cleared once "remaining" is read; otherwise its default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required key throws at once; a repeated key overwrites the earlier
          // value.
          ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
        }
        1 -> {
          analyses = listOfStateAnalysisDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("analyses", "analyses", reader)
        }
        2 -> {
          costs = permitCostsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("costs",
              "costs", reader)
        }
        3 -> {
          miles = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles", "miles",
              reader)
        }
        4 -> {
          hours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours",
              reader)
        }
        5 -> {
          isPro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPro", "isPro",
              reader)
        }
        6 -> {
          remaining = nullableIntAdapter.fromJson(reader)
          // This is set even when the value is JSON null, so an explicit null is kept rather than
          // replaced by the declared default.
          mask0 = -65
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {..., "remaining": null} leaves mask0 at -65 and takes this path with remaining =
    // null, while omitting the key keeps -1 and falls through.
    if (mask0 == -65) {
      return PermitCalcResponse(
        ok = ok ?: throw Util.missingProperty("ok", "ok", reader),
        analyses = analyses ?: throw Util.missingProperty("analyses", "analyses", reader),
        costs = costs ?: throw Util.missingProperty("costs", "costs", reader),
        miles = miles ?: throw Util.missingProperty("miles", "miles", reader),
        hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
        isPro = isPro ?: throw Util.missingProperty("isPro", "isPro", reader),
        remaining = remaining,
      )
    }
    // The signature is the seven property types plus an Int mask and the marker type. A set bit
    // makes the constructor use that parameter's declared default, so with mask -1 the null passed
    // for remaining is ignored.
    val localConstructor: Constructor<PermitCalcResponse> = this.constructorRef
        ?: PermitCalcResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            List::class.java, PermitCostsDto::class.java, Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields are still checked before the call, and a missing one throws
    // JsonDataException naming the key.
    return localConstructor.newInstance(
      ok ?: throw Util.missingProperty("ok", "ok", reader),
      analyses ?: throw Util.missingProperty("analyses", "analyses", reader),
      costs ?: throw Util.missingProperty("costs", "costs", reader),
      miles ?: throw Util.missingProperty("miles", "miles", reader),
      hours ?: throw Util.missingProperty("hours", "hours", reader),
      isPro ?: throw Util.missingProperty("isPro", "isPro", reader),
      remaining,
      mask0,
      null,
    )
  }

  /**
   * A null root is rejected up front instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PermitCalcResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value_.ok)
    writer.name("analyses")
    listOfStateAnalysisDtoAdapter.toJson(writer, value_.analyses)
    writer.name("costs")
    permitCostsDtoAdapter.toJson(writer, value_.costs)
    writer.name("miles")
    doubleAdapter.toJson(writer, value_.miles)
    writer.name("hours")
    doubleAdapter.toJson(writer, value_.hours)
    writer.name("isPro")
    booleanAdapter.toJson(writer, value_.isPro)
    writer.name("remaining")
    nullableIntAdapter.toJson(writer, value_.remaining)
    writer.endObject()
  }
}
