/*
 * Converts RateResultDto to and from a JSON object with Moshi's streaming reader and writer.
 * Reading walks the keys once and parses numbers through one shared Double adapter and one shared
 * Int adapter. The object is built only after the closing brace, once every field has been seen.
 * Writing emits all seven keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RateResultDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RateResultDto>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson rely on
     * this exact order. Moving a name here without moving its branch stores the value in the wrong
     * field.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("rpm", "gross", "dispatchFee", "carrierNet", "mpg", "fuelCost",
            "takeHome")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "rpm")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "gross")

    override fun toString(): String = "GeneratedJsonAdapter(RateResultDto)"

    override fun fromJson(reader: JsonReader): RateResultDto {
        // Each field starts as null, so a null after the loop means that key never appeared. A
        // repeated key overwrites the earlier value, so the last one wins.
        var rpm: Double? = null
        var gross: Int? = null
        var dispatchFee: Int? = null
        var carrierNet: Int? = null
        var mpg: Double? = null
        var fuelCost: Int? = null
        var takeHome: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 without being consumed, so that branch calls skipName before
            // skipValue, and extra keys are ignored.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, during the loop, instead of counting
                // as a missing key. For example, {"rpm":null} is rejected before any later key is
                // read.
                0 -> rpm = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rpm", "rpm",
                        reader)
                1 -> gross = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gross",
                        "gross", reader)
                2 -> dispatchFee = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("dispatchFee", "dispatchFee", reader)
                3 -> carrierNet = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("carrierNet", "carrierNet", reader)
                4 -> mpg = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mpg", "mpg",
                        reader)
                5 -> fuelCost = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fuelCost", "fuelCost", reader)
                6 -> takeHome = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("takeHome", "takeHome", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may come in any order, and absence is detected only here. An object without
        // takeHome is read to its end and then rejected for takeHome.
        return RateResultDto(
            rpm = rpm ?: throw Util.missingProperty("rpm", "rpm", reader),
            gross = gross ?: throw Util.missingProperty("gross", "gross", reader),
            dispatchFee = dispatchFee ?: throw Util.missingProperty("dispatchFee", "dispatchFee",
                    reader),
            carrierNet = carrierNet ?: throw Util.missingProperty("carrierNet", "carrierNet",
                    reader),
            mpg = mpg ?: throw Util.missingProperty("mpg", "mpg", reader),
            fuelCost = fuelCost ?: throw Util.missingProperty("fuelCost", "fuelCost", reader),
            takeHome = takeHome ?: throw Util.missingProperty("takeHome", "takeHome", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null. Callers that need null output must wrap
     * this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RateResultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rpm")
        doubleAdapter.toJson(writer, value_.rpm)
        writer.name("gross")
        intAdapter.toJson(writer, value_.gross)
        writer.name("dispatchFee")
        intAdapter.toJson(writer, value_.dispatchFee)
        writer.name("carrierNet")
        intAdapter.toJson(writer, value_.carrierNet)
        writer.name("mpg")
        doubleAdapter.toJson(writer, value_.mpg)
        writer.name("fuelCost")
        intAdapter.toJson(writer, value_.fuelCost)
        writer.name("takeHome")
        intAdapter.toJson(writer, value_.takeHome)
        writer.endObject()
    }
}
