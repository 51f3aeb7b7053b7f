/*
 * Converts DashboardStatsDto to and from a JSON object holding four integer fields, using Moshi's
 * Int adapter. fromJson reads names in any order and records in a bit mask which fields appeared.
 * When all four are present it calls the primary constructor; otherwise it calls the synthetic
 * defaults constructor, so absent fields take the class's own default values. toJson writes all
 * four fields in a fixed order. The reflective constructor is looked up on first need and cached
 * for later calls.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JSON adapter for DashboardStatsDto */
internal class DashboardStatsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardStatsDto>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 3
     * must stay in this order.
     */
    private val options = JsonReader.Options.of("totalQuotes", "quotesLast30Days", "permitQuotedValue",
        "avgPermitQuote")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
        "totalQuotes")

    /**
     * Filled lazily the first time an object lacks a field; concurrent first calls may each look
     * it up, and any of the results works.
     */
    @Volatile
    private var constructorRef: Constructor<DashboardStatsDto>? = null

    override fun fromJson(reader: JsonReader): DashboardStatsDto {
        // The zeros are placeholders only; a field counts as present through its mask bit, not its
        // value.
        var totalQuotes: Int? = 0
        var quotesLast30Days: Int? = 0
        var permitQuotedValue: Int? = 0
        var avgPermitQuote: Int? = 0
        // -1 sets every bit, and bit n is cleared when field n is read; a repeated name just
        // overwrites the value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here rather than falling back to a default.
                    totalQuotes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalQuotes",
                            "totalQuotes", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    quotesLast30Days = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quotesLast30Days",
                            "quotesLast30Days", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    permitQuotedValue = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("permitQuotedValue", "permitQuotedValue",
                            reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    avgPermitQuote = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avgPermitQuote",
                            "avgPermitQuote", reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // Example: with only totalQuotes and avgPermitQuote present, mask0 is 0xfffffff6, so the
        // reflective path runs and the set bits 1 and 2 make the constructor use defaults for
        // those two fields.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            DashboardStatsDto(
                totalQuotes = totalQuotes as kotlin.Int,
                quotesLast30Days = quotesLast30Days as kotlin.Int,
                permitQuotedValue = permitQuotedValue as kotlin.Int,
                avgPermitQuote = avgPermitQuote as kotlin.Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DashboardStatsDto> = this.constructorRef ?:
                DashboardStatsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments are the four values, the mask, and null for the marker parameter.
            localConstructor.newInstance(
                totalQuotes,
                quotesLast30Days,
                permitQuotedValue,
                avgPermitQuote,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DashboardStatsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalQuotes")
        intAdapter.toJson(writer, value_.totalQuotes)
        writer.name("quotesLast30Days")
        intAdapter.toJson(writer, value_.quotesLast30Days)
        writer.name("permitQuotedValue")
        intAdapter.toJson(writer, value_.permitQuotedValue)
        writer.name("avgPermitQuote")
        intAdapter.toJson(writer, value_.avgPermitQuote)
        writer.endObject()
    }

    /**
     * Capacity 39 is the 21-character prefix, the 17-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DashboardStatsDto").append(')')
    }
}
