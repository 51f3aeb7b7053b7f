/*
 * Serializes and parses WeighReportRequest as a JSON object holding the strings stationId and
 * status, both mandatory. fromJson collects values by the index selectName reports and skips names
 * it does not list. It creates the request only once the whole object has been consumed. toJson
 * emits both keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class WeighReportRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WeighReportRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "stationId",
        "status",
    )

    /**
     * Used for both stationId and status.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "stationId",
    )

    override fun fromJson(reader: JsonReader): WeighReportRequest {
        var stationId: String? = null
        var status: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unlisted names give -1 and are skipped along with their values, so extra fields do
            // not break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> stationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stationId", "stationId", reader)
                1 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()

        // Each field needs a value: a key that never appeared throws missingProperty, which
        // differs from the unexpectedNull thrown in the loop for an explicit null.
        return WeighReportRequest(
            stationId = stationId ?: throw Util.missingProperty("stationId", "stationId", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: WeighReportRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("stationId")
        stringAdapter.toJson(writer, value_.stationId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WeighReportRequest)"
}
