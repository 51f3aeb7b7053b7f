/*
 * Converts TokenResponse objects to and from JSON objects keyed accessToken, refreshToken,
 * expiresIn and user, passing each value to an adapter obtained from the Moshi instance given to
 * the constructor. fromJson reads the keys in any order into local nulls. It throws when one of
 * the three required fields is an explicit null or is absent, and it records in a bit mask whether
 * user appeared. When user appeared it calls the primary constructor; otherwise it calls Kotlin's
 * synthetic default-argument constructor, found once by reflection and cached in constructorRef.
 * toJson writes all four keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class TokenResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TokenResponse>() {

    /**
     * selectName returns the position of a matched name in this list (0 for accessToken through 3
     * for user) or -1 for any other name, so the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken",
        "refreshToken",
        "expiresIn",
        "user",
    )

    /**
     * One String adapter serves both accessToken and refreshToken.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "expiresIn",
    )

    private val nullableUserDtoAdapter: JsonAdapter<UserDto?> = moshi.adapter(
        UserDto::class.java,
        emptySet(),
        "user",
    )

    /**
     * Volatile so a constructor looked up on one thread is seen by others; two threads racing here
     * each perform the lookup, and both store a reference to the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TokenResponse>? = null

    override fun fromJson(reader: JsonReader): TokenResponse {
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: Int? = null
        var user: UserDto? = null
        // Set bits ask the default constructor to use the parameter's default value
        var userMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the value read earlier, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accessToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accessToken", "accessToken", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                2 -> expiresIn = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiresIn", "expiresIn", reader)
                // Clearing bit 3 (value 8), the bit of the fourth parameter, marks user as
                // supplied even when its JSON value is null, so an explicit null stays distinct
                // from an absent key.
                3 -> { user = nullableUserDtoAdapter.fromJson(reader); userMask = 0xfffffff7.toInt() }
            }
        }
        reader.endObject()

        // Example: with user present the mask is 0xfffffff7, which is -9, and this branch runs;
        // with user absent the mask stays -1 and the reflective path below runs.
        if (userMask == 0xfffffff7.toInt()) {
            // Every parameter was present, so the primary constructor suffices
            return TokenResponse(
                accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
                refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader),
                user,
            )
        }

        var constructor = constructorRef
        if (constructor == null) {
            // The parameter list is the four properties, then the int mask and the
            // DefaultConstructorMarker that Kotlin appends to a default-argument constructor;
            // expiresIn must be the primitive int type for the signature to match.
            constructor = TokenResponse::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    UserDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }
        }

        // The mask is passed through unchanged and the marker argument is null, as the synthetic
        // constructor expects.
        return constructor.newInstance(
            accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
            refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
            expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader),
            user,
            userMask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenResponse?) {
        // A null value throws here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expiresIn")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.name("user")
        nullableUserDtoAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TokenResponse)"
}
