/*
 * Reads and writes RefreshRequest as a JSON object with one required string key, refreshToken.
 * Reading skips any other keys. It rejects an explicit null at once, and rejects a missing token
 * only after the whole object has been consumed. Writing always emits exactly that one key.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "refreshToken")

    override fun toString(): String = "GeneratedJsonAdapter(RefreshRequest)"

    override fun fromJson(reader: JsonReader): RefreshRequest {
        // If refreshToken appears more than once, the last value wins. If it never appears, this
        // stays null until the check after endObject.
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("refreshToken", "refreshToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"other":1} is read to its end and then fails here because refreshToken is
        // missing.
        return RefreshRequest(
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                    "refreshToken", reader)
        )
    }

    /**
     * A null request throws NullPointerException instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RefreshRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
