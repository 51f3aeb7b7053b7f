/*
 * Reads and writes RateCalcResponse as a JSON object with the keys ok, result, isPro and
 * remaining, using Moshi adapters that are built once in the constructor. fromJson collects each
 * matched key into a local variable and uses mask0 to record whether remaining appeared. If
 * remaining appeared, it calls the normal constructor. If not, it calls a reflectively found
 * constructor that takes the mask, so the class fills in remaining's own default. toJson writes
 * the four keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RateCalcResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RateCalcResponse>() {
    /**
     * The index of each name is the branch number used in fromJson: 0 is ok, 1 is result, 2 is
     * isPro and 3 is remaining.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "result", "isPro", "remaining")

    /**
     * Both ok and isPro use this adapter; the "ok" argument only labels it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "ok")

    private val rateResultDtoAdapter: JsonAdapter<RateResultDto> =
        moshi.adapter<RateResultDto>(RateResultDto::class.java, emptySet(), "result")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "remaining")

    @Volatile
    private var constructorRef: Constructor<RateCalcResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RateCalcResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RateCalcResponse {
        var ok: Boolean? = null
        var result: RateResultDto? = null
        var isPro: Boolean? = null
        var remaining: Int? = null
        // All bits start set, and only bit 3 (remaining) is ever cleared. It is cleared even when
        // the JSON value is null, so an absent key and an explicit null are handled differently.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not listed in options are skipped along with their values
                    // instead of causing an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field fails here at once, while a key that is
                    // missing entirely is reported only after endObject.
                    ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
                }
                1 -> {

                    result = rateResultDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
                2 -> {

                    isPro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPro", "isPro", reader)
                }
                3 -> {

                    remaining = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with remaining present, mask0 becomes 0xFFFFFFF7 and the plain constructor
        // runs; without it, mask0 stays -1 and the else branch runs.
        return if (mask0 == 0xFFFFFFF7.toInt()) {

            RateCalcResponse(
                ok = ok ?: throw Util.missingProperty("ok", "ok", reader),
                result = result ?: throw Util.missingProperty("result", "result", reader),
                isPro = isPro ?: throw Util.missingProperty("isPro", "isPro", reader),
                remaining = remaining,
            )
        } else {

            // The parameters are the four fields, then the int mask, then the marker; bit 3 still
            // being set tells the constructor to use remaining's declared default instead of the
            // null that is passed.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    RateCalcResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, RateResultDto::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                ok ?: throw Util.missingProperty("ok", "ok", reader),
                result ?: throw Util.missingProperty("result", "result", reader),
                isPro ?: throw Util.missingProperty("isPro", "isPro",
                    reader),
                remaining,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RateCalcResponse?) {
        if (value == null) {
            // Null values are refused; callers that need to write null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value.ok)
        writer.name("result")
        rateResultDtoAdapter.toJson(writer, value.result)
        writer.name("isPro")
        booleanAdapter.toJson(writer, value.isPro)
        writer.name("remaining")
        nullableIntAdapter.toJson(writer, value.remaining)
        writer.endObject()
    }
}
