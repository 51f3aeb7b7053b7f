/*
 * Converts MessageResponse to and from a JSON object with the keys ok and message. fromJson walks
 * the object once and matches each name against options. It decodes each value with the boolean or
 * the nullable string adapter, and it records in a bitmask which keys arrived. It then builds the
 * object directly when both keys were read, or through Kotlin's default-arguments constructor,
 * cached in constructorRef, when either was missing. toJson writes both keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [MessageResponse].
 */
class MessageResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ok",
        "message"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "ok"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message"
    )

    @Volatile
    private var constructorRef: Constructor<MessageResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MessageResponse)"

    override fun fromJson(reader: JsonReader): MessageResponse {
        var ok: Boolean? = false
        var message: String? = null
        // Starts with every bit set; any bit still set at the end marks a parameter whose declared
        // default is used.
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
                    ok = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ok", "ok", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    // A JSON null is accepted here and still counts as present.
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // -4 means bits 0 and 1 were both cleared, so both keys were read.
        if (mask == -4) {
            return MessageResponse(
                ok = ok!!,
                message = message,
            )
        }

        // Example: {"ok":true} leaves mask at -2, so this constructor gets bit 1 set and message
        // takes its default.
        val ctor = constructorRef ?: MessageResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        return ctor.newInstance(
            ok,
            message,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value.ok)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
