/*
 * Converts OkResponse to and from a JSON object holding one ok boolean. fromJson skips every
 * unknown key, decodes ok with the primitive boolean adapter, and clears bit 0 of mask when ok is
 * seen. At the end it calls the constructor directly, or the cached default-arguments constructor
 * when ok was absent. toJson writes ok alone.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [OkResponse].
 */
class OkResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OkResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ok"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "ok"
    )

    /**
     * Volatile so that a constructor found by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<OkResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(OkResponse)"

    override fun fromJson(reader: JsonReader): OkResponse {
        var ok: Boolean? = false
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Ignore unknown properties.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null result fails with an error naming ok instead of leaving the default
                    // in place.
                    ok = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ok", "ok", reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()

        // -2 is -1 with bit 0 cleared, meaning ok was read.
        if (mask == -2) {
            return OkResponse(
                ok = ok!!,
            )
        }

        val ctor = constructorRef ?: OkResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Reached for {} or an object of only unknown keys: mask stays -1, so ok takes its
        // declared default.
        return ctor.newInstance(
            ok,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: OkResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value.ok)
        writer.endObject()
    }
}
