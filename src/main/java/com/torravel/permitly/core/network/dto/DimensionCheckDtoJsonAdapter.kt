/*
 * Reads and writes DimensionCheckDto as a JSON object of two doubles and two strings. All four
 * fields are required: a null local marks a field not yet seen, an explicit JSON null fails during
 * reading, and any field still null after the object ends fails before construction. Unknown names
 * are skipped, and writing emits every field in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated JSON adapter for DimensionCheckDto */
internal class DimensionCheckDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DimensionCheckDto>() {

    /**
     * The position of each name here fixes the selectName index used in the when below.
     */
    private val options = JsonReader.Options.of("val", "limit", "label", "unit")

    private val doubleAdapter = moshi.adapter<Double>(Double::class.javaPrimitiveType,
        emptySet(), "val")

    /**
     * One String adapter serves both label and unit.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): DimensionCheckDto {
        var `val`: Double? = null
        var limit: Double? = null
        var label: String? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Errors name the Kotlin property as val_ and the JSON key as val.
                0 -> `val` = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("val_",
                        "val", reader)
                1 -> limit = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("limit", "limit", reader)
                2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                3 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit",
                        "unit", reader)
            }
        }
        reader.endObject()
        // Example: a body with val, limit and label but no unit reaches here with unit still null
        // and throws the missing-property error for unit.
        return DimensionCheckDto(
            `val` = `val` ?: throw Util.missingProperty("val_", "val", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DimensionCheckDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("val")
        doubleAdapter.toJson(writer, value_.`val`)
        writer.name("limit")
        doubleAdapter.toJson(writer, value_.limit)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.endObject()
    }

    /**
     * 39 is 21 prefix characters, 17 for the class name and one for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DimensionCheckDto").append(')')
    }
}
