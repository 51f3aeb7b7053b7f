/*
 * Reads and writes a PayoneerDto as a JSON object with a link string and a nested wire object, the
 * latter handled by a WireDto adapter from Moshi. fromJson records, with one bit per member, which
 * of the two appeared. Only when both appeared does it use the plain constructor. Otherwise a
 * cached reflective constructor receives the mask, so the missing members take their declared
 * defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayoneerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PayoneerDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("link", "wire")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "link",
    )

    private val wireDtoAdapter: JsonAdapter<WireDto> = moshi.adapter(
        WireDto::class.java,
        emptySet(),
        "wire",
    )

    /**
     * Looked up on first need and reused; concurrent first calls may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PayoneerDto>? = null

    override fun fromJson(reader: JsonReader): PayoneerDto? {
        reader.beginObject()

        var linkValue: String? = null

        var wireValue: WireDto? = null

        // Bit 0 tracks link and bit 1 tracks wire; a set bit means that member has not been read.
        var mask = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null link fails here instead of falling back to the empty-string
                    // default.
                    linkValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // A JSON null for wire is rejected rather than replaced by the default
                    // WireDto().
                    wireValue = wireDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wire", "wire", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFFC is the mask with both bits cleared, meaning both members were read, which is
        // what makes the two casts hold.
        if (mask == 0xFFFFFFFC.toInt()) {
            return PayoneerDto(linkValue as String, wireValue as WireDto)
        }

        // Example: with only link present the mask is 0xFFFFFFFE, so wire goes in as null with bit
        // 1 set and the constructor builds WireDto() in its place.
        val ctor = constructorRef ?: PayoneerDto::class.java.getDeclaredConstructor(
            String::class.java,
            WireDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        @Suppress("KotlinConstantConditions")
        return ctor.newInstance(
            linkValue,
            wireValue,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PayoneerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("wire")
        // wire is written as a nested object through the same WireDto adapter used for reading.
        wireDtoAdapter.toJson(writer, value_.wire)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming PayoneerDto; 33 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PayoneerDto").append(')')
    }
}
