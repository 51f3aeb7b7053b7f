/*
 * Reads and writes RenameQuoteRequest as a JSON object with one required string key, name. Reading
 * matches keys against a one-entry option list, so name is index 0 and every other key gives -1
 * and is skipped with its value. Writing emits only that key.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RenameQuoteRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RenameQuoteRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    override fun toString(): String = "GeneratedJsonAdapter(RenameQuoteRequest)"

    override fun fromJson(reader: JsonReader): RenameQuoteRequest {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"name":null} fails here at once. By contrast, {} gets through the loop and
                // fails only at the missing-property check below.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // At this point the closing brace has been consumed, so the error for a missing name comes
        // after the whole object has been read.
        return RenameQuoteRequest(
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * A null value throws. Writing null requires wrapping this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RenameQuoteRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
