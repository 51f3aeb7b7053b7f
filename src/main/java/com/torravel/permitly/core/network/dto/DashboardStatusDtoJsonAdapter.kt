/*
 * Maps DashboardStatusDto to and from JSON with a Boolean isPro and a nullable Int remaining.
 * Reading tracks which fields appeared in a bit mask and uses the direct constructor only when
 * both did; otherwise the cached synthetic defaults constructor fills in the absent fields.
 * Writing emits both fields and writes remaining as JSON null when it is null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JSON adapter for DashboardStatusDto */
internal class DashboardStatusDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DashboardStatusDto>() {

    private val options = JsonReader.Options.of("isPro", "remaining")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "isPro")

    /**
     * The boxed Int type lets this adapter return null for a JSON null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "remaining")

    @Volatile
    private var constructorRef: Constructor<DashboardStatusDto>? = null

    override fun fromJson(reader: JsonReader): DashboardStatusDto {
        // These initial values are placeholders; the defaults constructor, not these, supplies
        // missing fields.
        var isPro: Boolean? = false
        var remaining: Int? = null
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
                    // isPro may be absent, but it must not be JSON null.
                    isPro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPro",
                            "isPro", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON null is accepted and still clears bit 1, so an explicit null is
                    // passed through as a set value.
                    remaining = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared; for example, a body with only isPro
        // gives 0xfffffffd and takes the reflective path.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            DashboardStatusDto(
                isPro = isPro as kotlin.Boolean,
                remaining = remaining
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DashboardStatusDto> = this.constructorRef ?:
                DashboardStatusDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The parameter types passed to getDeclaredConstructor mirror these arguments:
            // primitive boolean, boxed Int, int mask and the marker.
            localConstructor.newInstance(
                isPro,
                remaining,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DashboardStatusDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isPro")
        booleanAdapter.toJson(writer, value_.isPro)
        writer.name("remaining")
        nullableIntAdapter.toJson(writer, value_.remaining)
        writer.endObject()
    }

    /**
     * Capacity 40 is the 21-character prefix, the 18-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DashboardStatusDto").append(')')
    }
}
