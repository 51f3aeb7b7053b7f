/*
 * Moshi adapter that reads and writes IpApiResponse and its single country_code field. fromJson
 * walks the JSON object, keeps country_code, and skips every other name and value. It then builds
 * the instance with the plain constructor when the field was present, or with the defaults
 * constructor when it was absent. toJson writes the object with that one field and refuses a null
 * value.
 */
package com.torravel.permitly.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class IpApiResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IpApiResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("country_code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "country_code")

    @Volatile
    private var constructorRef: Constructor<IpApiResponse>? = null

    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("IpApiResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): IpApiResponse {
        var country_code: String? = null
        // mask0 marks which constructor parameters still need their default: -1 means all are
        // unset, and reading country_code clears it to 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    country_code = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null also reaches this branch, so {"country_code":null}
                    // yields IpApiResponse(null) through the plain constructor.
                    mask0 = 0
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0) {
            return IpApiResponse(country_code)
        } else {
            // Field absent: go through the synthetic defaults constructor
            val localConstructor: Constructor<IpApiResponse> = this.constructorRef ?:
                IpApiResponse::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The synthetic constructor takes the value, the mask and a marker, and applies the
            // declared default for each bit still set. It is looked up once and then cached in the
            // volatile field.
            return localConstructor.newInstance(country_code, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: IpApiResponse?) {
        // A top-level null is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.country_code)
        writer.endObject()
    }
}
