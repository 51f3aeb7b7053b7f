/*
 * Reads and writes SignupRequest JSON with Moshi. Reading loops over the object's names, keeps
 * email and password and skips any others. It fails if either field is null or missing. Writing
 * always emits both fields in the same order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [SignupRequest].
 *
 * Produces the wire shape `{"email": "...", "password": "..."}` exactly.
 */
class SignupRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignupRequest>() {
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SignupRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SignupRequest? {
        var email: String? = null
        var password: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, the later value overwrites the earlier one.
            when (reader.selectName(NAMES)) {
                NAME_EMAIL -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                NAME_PASSWORD -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("password", "password", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing fields are detected only after the whole object has been consumed.
        return SignupRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    /**
     * Null input is rejected rather than written as JSON null. Callers that need null must wrap
     * the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: SignupRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }

    /**
     * NAME_EMAIL and NAME_PASSWORD must match the order of names in NAMES, because selectName
     * returns positions in that list.
     */
    private companion object {
        val NAMES: JsonReader.Options = JsonReader.Options.of("email", "password")
        const val NAME_EMAIL = 0
        const val NAME_PASSWORD = 1
    }
}
