/*
 * Converts DimensionsDto to and from a JSON object with eight keys, all of them required. fromJson
 * reads the keys in any order into nullable locals and builds the DTO only after the object
 * closes, throwing if any key never appeared. toJson writes the keys in a fixed order through the
 * same per-type delegate adapters.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DimensionsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DimensionsDto>() {
  /**
   * The position of each name in this list is the branch number that selectName returns in
   * fromJson, so reordering it must be mirrored in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("len", "wid", "hgt", "ovf", "ovr",
      "wgt", "axl", "ltype")

  /**
   * This one adapter serves all six Double fields, not only len.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "len")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "axl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ltype")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DimensionsDto").append(')') }

  public override fun fromJson(reader: JsonReader): DimensionsDto {
    var len: Double? = null
    var wid: Double? = null
    var hgt: Double? = null
    var ovf: Double? = null
    var ovr: Double? = null
    var wgt: Double? = null
    var axl: Int? = null
    var ltype: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for any key throws at once rather than leaving the field unset, while a
      // repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          len = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("len", "len", reader)
        }
        1 -> {
          wid = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wid", "wid", reader)
        }
        2 -> {
          hgt = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hgt", "hgt", reader)
        }
        3 -> {
          ovf = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ovf", "ovf", reader)
        }
        4 -> {
          ovr = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ovr", "ovr", reader)
        }
        5 -> {
          wgt = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wgt", "wgt", reader)
        }
        6 -> {
          axl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("axl", "axl", reader)
        }
        7 -> {
          ltype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ltype", "ltype",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are discarded together with their values, so extra fields in the payload
          // do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local is still null here only when its key never appeared; for example, a payload without
    // "axl" fails with a missing-property error that names axl.
    return DimensionsDto(
        len = len ?: throw Util.missingProperty("len", "len", reader),
        wid = wid ?: throw Util.missingProperty("wid", "wid", reader),
        hgt = hgt ?: throw Util.missingProperty("hgt", "hgt", reader),
        ovf = ovf ?: throw Util.missingProperty("ovf", "ovf", reader),
        ovr = ovr ?: throw Util.missingProperty("ovr", "ovr", reader),
        wgt = wgt ?: throw Util.missingProperty("wgt", "wgt", reader),
        axl = axl ?: throw Util.missingProperty("axl", "axl", reader),
        ltype = ltype ?: throw Util.missingProperty("ltype", "ltype", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DimensionsDto?): Unit {
    // Writing a null DTO is refused rather than emitted as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("len")
    doubleAdapter.toJson(writer, value_.len)
    writer.name("wid")
    doubleAdapter.toJson(writer, value_.wid)
    writer.name("hgt")
    doubleAdapter.toJson(writer, value_.hgt)
    writer.name("ovf")
    doubleAdapter.toJson(writer, value_.ovf)
    writer.name("ovr")
    doubleAdapter.toJson(writer, value_.ovr)
    writer.name("wgt")
    doubleAdapter.toJson(writer, value_.wgt)
    writer.name("axl")
    intAdapter.toJson(writer, value_.axl)
    writer.name("ltype")
    stringAdapter.toJson(writer, value_.ltype)
    writer.endObject()
  }
}
