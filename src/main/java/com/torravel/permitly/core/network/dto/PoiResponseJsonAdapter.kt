/*
 * Reads and writes PoiResponse as a JSON object with the single key elements, handing the list
 * itself to a Moshi adapter for PoiElementDto lists. fromJson records in a bit mask whether
 * elements appeared. When it did, the normal constructor is called. Otherwise a Kotlin defaults
 * constructor is looked up by reflection, cached, and invoked so the class default fills elements.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PoiResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PoiResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("elements")

    private val listOfPoiElementDtoAdapter: JsonAdapter<List<PoiElementDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, PoiElementDto::class.java), emptySet(), "elements")

    /**
     * Cached defaults constructor. It is volatile so a lookup made on one thread is seen by
     * others; racing first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<PoiResponse>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("PoiResponse").append(')') }

    override fun fromJson(reader: JsonReader): PoiResponse {
        var elements: List<PoiElementDto>? = null
        // A cleared bit marks a property read from JSON; set bits fall back to the constructor default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for elements throws here rather than falling back to the
                    // default; only an absent key gets the default.
                    elements = listOfPoiElementDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elements", "elements", reader)
                    mask0 = -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"elements": []} the mask is -2 and the constructor is called directly. For {} it
        // stays -1, and its set bit 0 tells the defaults constructor to replace the null elements.
        if (mask0 == -2) {
            return PoiResponse(
                elements = elements as List<PoiElementDto>
            )
        }
        val localConstructor: Constructor<PoiResponse> = this.constructorRef
            ?: PoiResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(elements, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: PoiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elements")
        listOfPoiElementDtoAdapter.toJson(writer, value_.elements)
        writer.endObject()
    }
}
