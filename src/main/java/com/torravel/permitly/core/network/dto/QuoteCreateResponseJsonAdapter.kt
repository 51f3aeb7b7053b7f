/*
 * Maps QuoteCreateResponse to and from a JSON object with the keys ok and quote. ok falls back to
 * false when absent but may not be null. quote may be absent or null, and unknown keys are
 * skipped.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuoteCreateResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuoteCreateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "quote")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "ok")

    private val nullableQuoteSummaryDtoAdapter: JsonAdapter<QuoteSummaryDto?> = moshi.adapter(QuoteSummaryDto::class.java, emptySet(), "quote")

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("QuoteCreateResponse").append(')') }

    override fun fromJson(reader: JsonReader): QuoteCreateResponse {
        // Starting at false reproduces the class default, so a missing ok needs no separate check,
        // while an explicit null still throws below.
        var ok: Boolean = false
        var quote: QuoteSummaryDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
                // There is no null check here, so a JSON null quote is accepted and stored as
                // null, the same as an absent key.
                1 -> quote = nullableQuoteSummaryDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuoteCreateResponse(
            ok = ok,
            quote = quote
        )
    }

    override fun toJson(writer: JsonWriter, value_: QuoteCreateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("quote")
        // A null quote goes to the nullable adapter, which emits a JSON null unless the writer is
        // set to drop nulls.
        nullableQuoteSummaryDtoAdapter.toJson(writer, value_.quote)
        writer.endObject()
    }
}
