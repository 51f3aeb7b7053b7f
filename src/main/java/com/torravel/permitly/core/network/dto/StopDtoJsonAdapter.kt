/*
 * Converts StopDto to and from a JSON object whose keys are lat and lon, both required doubles,
 * and name, an optional string. fromJson records in a bit mask whether name was present, because
 * an absent name must take the data class default rather than a parsed value. When name was seen,
 * it calls the ordinary constructor. Otherwise it goes through Kotlin's synthetic defaults
 * constructor, which is looked up once by reflection and cached in constructorRef.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StopDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon",
        "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "lat")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; two concurrent
     * first calls may both look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<StopDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StopDto)"

    override fun fromJson(reader: JsonReader): StopDto {
        var lat: Double? = null
        var lon: Double? = null
        var name: String? = null
        // All bits set means every parameter uses its default. Bit 2, the position of name, is
        // cleared when the key appears, even if its value is a JSON null.
        var `mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lat", "lat", reader)
                1 -> lon = doubleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lon", "lon", reader)
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xfffffffb only when name was read, e.g. {"lat":1.0,"lon":2.0,"name":"A"}. With
        // {"lat":1.0,"lon":2.0} the mask stays -1, and the reflective path lets name take its
        // default.
        if (`mask0` == 0xfffffffb.toInt()) {
            return StopDto(
                lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
                lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
                name = name
            )
        }
        val localConstructorRef = this.constructorRef
        val constructorToUse: Constructor<StopDto> =
            localConstructorRef ?: StopDto::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot; a missing lat or lon still
        // throws missingProperty here.
        return constructorToUse.newInstance(
            lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon ?: throw Util.missingProperty("lon", "lon", reader),
            name,
            `mask0`, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: StopDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
