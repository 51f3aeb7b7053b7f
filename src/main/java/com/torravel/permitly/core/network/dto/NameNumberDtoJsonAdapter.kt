/*
 * Converts NameNumberDto to and from a JSON object with name and number strings, both decoded and
 * written by one shared string adapter. fromJson matches keys by their index in options and
 * rejects a JSON null for either key. It clears one mask bit per key seen, and missing keys fall
 * back to the class defaults through the cached default-arguments constructor. toJson always
 * writes both keys.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [NameNumberDto].
 */
class NameNumberDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NameNumberDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "number"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    @Volatile
    private var constructorRef: Constructor<NameNumberDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NameNumberDto)"

    override fun fromJson(reader: JsonReader): NameNumberDto {
        var name: String? = null
        var number: String? = null
        // Bit 0 tracks name and bit 1 tracks number; a bit left set at the end selects that
        // field's default.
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
                    // A repeated key overwrites the earlier value, and its mask bit is already
                    // clear.
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    number = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("number", "number", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // With the bits for both keys cleared, -1 & ~1 & ~2 is -4.
        if (mask == -4) {
            return NameNumberDto(
                name = name!!,
                number = number!!,
            )
        }

        // Example: {"number":"5"} leaves mask at -3, so name takes its default; the constructor
        // lookup happens once and is then reused.
        val ctor = constructorRef ?: NameNumberDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        return ctor.newInstance(
            name,
            number,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: NameNumberDto?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.endObject()
    }
}
