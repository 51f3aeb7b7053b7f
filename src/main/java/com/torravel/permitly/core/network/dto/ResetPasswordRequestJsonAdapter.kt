/*
 * Reads and writes ResetPasswordRequest as a JSON object with two required string keys, token and
 * newPassword. Both keys are parsed by the same string adapter, and they may arrive in either
 * order. Unknown keys are skipped, and a null value fails as soon as it is read. A missing key is
 * reported only after the object closes. Writing emits token first, then newPassword.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResetPasswordRequest>() {
    /**
     * Index 0 is token and index 1 is newPassword, which matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "newPassword")

    /**
     * One String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "token")

    override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordRequest)"

    override fun fromJson(reader: JsonReader): ResetPasswordRequest {
        var token: String? = null
        var newPassword: String? = null
        reader.beginObject()
        // A duplicate key keeps its last value. For example, {"token":"a","token":"b"} leaves
        // token as "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                1 -> newPassword = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("newPassword", "newPassword", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // token is checked before newPassword, so an empty object {} is reported as missing token.
        return ResetPasswordRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
                    reader)
        )
    }

    /**
     * A null request throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ResetPasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }
}
