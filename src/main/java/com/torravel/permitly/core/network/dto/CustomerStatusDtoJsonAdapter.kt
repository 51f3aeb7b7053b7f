/*
 * Converts JSON objects with the keys "status", "trialCalcsUsed" and "expiresAt" to and from
 * CustomerStatusDto using Moshi. fromJson reads the keys in any order into local variables, skips
 * unknown keys, and records in a bit mask whether "expiresAt" was seen. If it was, the data class
 * constructor is called directly; otherwise a cached reflective constructor lets the class supply
 * its own default. "status" and "trialCalcsUsed" are required, so a missing key or an explicit
 * JSON null for either throws, and toJson writes all three keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "USELESS_CAST")
class CustomerStatusDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerStatusDto>() {

    /**
     * The index selectName returns is a name's position in this list, so the when branches 0, 1
     * and 2 must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "trialCalcsUsed",
        "expiresAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "trialCalcsUsed")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "expiresAt")

    @Volatile
    private var constructorRef: Constructor<CustomerStatusDto>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CustomerStatusDto").append(')') }

    override fun fromJson(reader: JsonReader): CustomerStatusDto {
        var status: String? = null
        var trialCalcsUsed: Int? = null
        var expiresAt: String? = null
        // A set bit tells the synthetic constructor to use that parameter's default; here only bit
        // 2, for expiresAt, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // status was declared non-nullable, but Moshi can still produce a null value
                    //         in edge cases
                    status = stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("status", "status", reader)
                }
                1 -> {
                    // trialCalcsUsed was declared non-nullable, but Moshi can still produce a null
                    //         value in edge cases
                    trialCalcsUsed = intAdapter.fromJson(reader) ?:
                            throw unexpectedNull("trialCalcsUsed", "trialCalcsUsed", reader)
                }
                2 -> {
                    expiresAt = nullableStringAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, so an explicit null is kept
                    // instead of being replaced by the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with "expiresAt" present, mask0 is -1 and 0xfffffffb, which equals 0xfffffffb,
        // so the direct call runs; without it mask0 stays -1, and the reflective call passes bit 2
        // set.
        return if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CustomerStatusDto(
                status = status ?: throw missingProperty("status", "status", reader),
                trialCalcsUsed = trialCalcsUsed ?: throw missingProperty("trialCalcsUsed",
                        "trialCalcsUsed", reader),
                expiresAt = expiresAt)
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?:
                    (CustomerStatusDto::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }))
                    .newInstance(
                 status ?: throw missingProperty("status", "status", reader),
                 trialCalcsUsed ?: throw missingProperty("trialCalcsUsed", "trialCalcsUsed",
                        reader),
                 expiresAt,
                 mask0,
                 null
            )
        }
    }

    /**
     * Writes the three keys in this fixed order whatever order they were read in; how a null
     * expiresAt appears depends on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value_: CustomerStatusDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("trialCalcsUsed")
        intAdapter.toJson(writer, value_.trialCalcsUsed)
        writer.name("expiresAt")
        nullableStringAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
