/*
 * Reads and writes a StateChecksDto as a JSON object with four keys, width, height, length and
 * weight, each holding a DimensionCheckDto. Both directions hand each value to one
 * DimensionCheckDto adapter obtained from Moshi at construction. fromJson collects the four values
 * while scanning keys in any order, and builds the DTO only after the object closes. toJson writes
 * them back in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StateChecksDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StateChecksDto>() {
    /**
     * selectName returns the index of a key in this list, so positions 0 to 3 must stay aligned
     * with the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height",
        "length", "weight")

    /**
     * All four properties share this adapter because they have the same type; the name passed here
     * is only the first of them.
     */
    private val dimensionCheckDtoAdapter: JsonAdapter<DimensionCheckDto> =
        moshi.adapter(DimensionCheckDto::class.java, emptySet(), "width")

    override fun toString(): String = "GeneratedJsonAdapter(StateChecksDto)"

    override fun fromJson(reader: JsonReader): StateChecksDto {
        var width: DimensionCheckDto? = null
        var height: DimensionCheckDto? = null
        var length: DimensionCheckDto? = null
        var weight: DimensionCheckDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with unexpectedNull, and a repeated key
                // simply overwrites the earlier value.
                0 -> width = dimensionCheckDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("width", "width", reader)
                1 -> height = dimensionCheckDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("height", "height", reader)
                2 -> length = dimensionCheckDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("length", "length", reader)
                3 -> weight = dimensionCheckDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("weight", "weight", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local still null, which surfaces here as
        // missingProperty, so all four keys are required.
        return StateChecksDto(
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            length = length ?: throw Util.missingProperty("length", "length", reader),
            weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StateChecksDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        dimensionCheckDtoAdapter.toJson(writer, value_.width)
        writer.name("height")
        dimensionCheckDtoAdapter.toJson(writer, value_.height)
        writer.name("length")
        dimensionCheckDtoAdapter.toJson(writer, value_.length)
        writer.name("weight")
        dimensionCheckDtoAdapter.toJson(writer, value_.weight)
        writer.endObject()
    }
}
