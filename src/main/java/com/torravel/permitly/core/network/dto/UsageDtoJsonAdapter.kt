/*
 * Reads and writes UsageDto as a JSON object with the integer fields used and limit, both
 * required. fromJson fills two nullable locals while walking the object's keys and skips unknown
 * keys. It throws if either value is an explicit null or never appears. toJson writes both keys in
 * a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class UsageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UsageDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "used",
        "limit",
    )

    /**
     * One Int adapter serves both fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "used",
    )

    override fun fromJson(reader: JsonReader): UsageDto {
        var used: Int? = null
        var limit: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is used and index 1 is limit, following the order in options; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> used = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("used", "used", reader)
                1 -> limit = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("limit", "limit", reader)
            }
        }
        reader.endObject()

        // Building happens only after endObject, so a missing key is reported only once the whole
        // object has been read.
        return UsageDto(
            used = used ?: throw Util.missingProperty("used", "used", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UsageDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("used")
        intAdapter.toJson(writer, value_.used)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UsageDto)"
}
