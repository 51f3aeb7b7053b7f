/*
 * Converts UserDto to and from a JSON object with three required string fields, id, email and
 * role, all handled by one String adapter from Moshi. fromJson walks the object's keys in whatever
 * order they arrive and discards keys outside the options list. It builds UserDto only after
 * endObject, throwing if any field held null or was missing. toJson writes the three keys in
 * declaration order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class UserDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserDto>() {

    /**
     * The order here fixes the indexes selectName returns: id 0, email 1, role 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "email",
        "role",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    override fun fromJson(reader: JsonReader): UserDto {
        var id: String? = null
        var email: String? = null
        var role: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here at once, naming the field; an absent key is
                // caught later by missingProperty.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> role = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)
            }
        }
        reader.endObject()

        // Example: {"id":"a","email":"b"} ends the loop with role still null, so missingProperty
        // throws for role.
        return UserDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            role = role ?: throw Util.missingProperty("role", "role", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserDto)"
}
