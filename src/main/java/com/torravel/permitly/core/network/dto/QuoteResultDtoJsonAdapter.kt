/*
 * Converts QuoteResultDto to and from JSON by matching nine known keys and handing each value to
 * an adapter that Moshi supplies when this adapter is built. fromJson tracks which keys appeared
 * in a bit mask. When all nine were read, it calls the constructor directly. Otherwise it calls
 * the Kotlin defaults constructor through reflection, so absent properties take their declared
 * defaults. That reflected constructor is looked up once and cached in a volatile field shared by
 * later calls.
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
 * Generated [JsonAdapter] for [QuoteResultDto].
 */
public class QuoteResultDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuoteResultDto>() {
  /**
   * Key names in the order selectName reports them: "analyses" is index 0 and "takeHome" is 8,
   * matching the when branches and mask bits in fromJson, while any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("analyses", "costs", "rpm", "gross",
      "dispatchFee", "carrierNet", "mpg", "fuelCost", "takeHome")

  /**
   * Adapter for the parameterized List<StateAnalysisDto> type, resolved from Moshi once per
   * adapter instance; the last argument names the property.
   */
  private val nullableListOfStateAnalysisDtoAdapter: JsonAdapter<List<StateAnalysisDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StateAnalysisDto::class.java),
      emptySet(), "analyses")

  private val nullablePermitCostsDtoAdapter: JsonAdapter<PermitCostsDto?> =
      moshi.adapter(PermitCostsDto::class.java, emptySet(), "costs")

  /**
   * One boxed-Double adapter is reused for all seven Double properties, and the boxed class lets
   * those values hold null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "rpm")

  @Volatile
  private var constructorRef: Constructor<QuoteResultDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QuoteResultDto").append(')')
    }

  override fun fromJson(reader: JsonReader): QuoteResultDto {
    var analyses: List<StateAnalysisDto>? = null
    var costs: PermitCostsDto? = null
    var rpm: Double? = null
    var gross: Double? = null
    var dispatchFee: Double? = null
    var carrierNet: Double? = null
    var mpg: Double? = null
    var fuelCost: Double? = null
    var takeHome: Double? = null
    // Starts with every bit set, and reading key i clears bit i whether its value was null or not.
    // Example: a body with only "rpm" and "gross" clears bits 2 and 3, leaving 0xfffffff3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // analyses
          analyses = nullableListOfStateAnalysisDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // costs
          costs = nullablePermitCostsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // rpm
          rpm = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // gross
          gross = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // dispatchFee
          dispatchFee = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // carrierNet
          carrierNet = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // mpg
          mpg = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // fuelCost
          fuelCost = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // takeHome
          takeHome = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unrecognized name and its whole value, nested content included, so the
          // reader stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals this value only when the low nine bits are all clear, meaning each known key appeared
    // at least once; a repeated key just overwrites the earlier value.
    if (mask0 == 0xfffffe00.toInt()) {
      // Every parameter was present, so call the constructor without reflection
      return QuoteResultDto(
          analyses = analyses,
          costs = costs,
          rpm = rpm,
          gross = gross,
          dispatchFee = dispatchFee,
          carrierNet = carrierNet,
          mpg = mpg,
          fuelCost = fuelCost,
          takeHome = takeHome,
      )
    } else {
      // The Kotlin defaults constructor takes the nine arguments plus an Int mask and a marker; it
      // is looked up on first need and then cached.
      val localConstructor: Constructor<QuoteResultDto> = this.constructorRef ?:
          QuoteResultDto::class.java.getDeclaredConstructor(List::class.java,
          PermitCostsDto::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

      // Set bits in mask0 tell the constructor to use the declared default. For example, if
      // "costs" was absent, bit 1 stays set and costs becomes null whatever value is passed. The
      // marker slot receives null.
      return localConstructor.newInstance(
          analyses,
          costs,
          rpm,
          gross,
          dispatchFee,
          carrierNet,
          mpg,
          fuelCost,
          takeHome,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QuoteResultDto?) {
    if (value_ == null) {
      // A null value is refused here, so callers writing nullable values must wrap this adapter
      // with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written in declaration order, and each value, null or not, goes
    // through its adapter.
    writer.beginObject()
    writer.name("analyses")
    nullableListOfStateAnalysisDtoAdapter.toJson(writer, value_.analyses)
    writer.name("costs")
    nullablePermitCostsDtoAdapter.toJson(writer, value_.costs)
    writer.name("rpm")
    nullableDoubleAdapter.toJson(writer, value_.rpm)
    writer.name("gross")
    nullableDoubleAdapter.toJson(writer, value_.gross)
    writer.name("dispatchFee")
    nullableDoubleAdapter.toJson(writer, value_.dispatchFee)
    writer.name("carrierNet")
    nullableDoubleAdapter.toJson(writer, value_.carrierNet)
    writer.name("mpg")
    nullableDoubleAdapter.toJson(writer, value_.mpg)
    writer.name("fuelCost")
    nullableDoubleAdapter.toJson(writer, value_.fuelCost)
    writer.name("takeHome")
    nullableDoubleAdapter.toJson(writer, value_.takeHome)
    writer.endObject()
  }
}
