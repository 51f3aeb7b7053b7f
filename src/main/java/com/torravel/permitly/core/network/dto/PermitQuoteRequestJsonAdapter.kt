/*
 * Converts PermitQuoteRequest to and from JSON with Moshi, handing each property to a child
 * adapter taken from the Moshi instance at construction. fromJson reads fields in any order into
 * nullable locals and keeps a bit mask of which defaulted parameters were present. It then builds
 * the object with the normal constructor, or with the Kotlin defaults constructor, which it finds
 * by reflection and caches in constructorRef. toJson writes all nine properties in declaration
 * order. A required field that is absent or explicitly null raises a Moshi data exception instead
 * of producing a partial object.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermitQuoteRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermitQuoteRequest>() {
    /**
     * Order matters: selectName returns the position in this list, and the when branches in
     * fromJson expect 0 for kind through 8 for routeCoords; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "name",
            "stops", "states", "dimensions", "miles", "hours", "isAnnual",
            "routeCoords")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "kind")

    private val listOfStopDtoAdapter: JsonAdapter<List<StopDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StopDto::class.java),
            emptySet(), "stops")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "states")

    private val dimensionsDtoAdapter: JsonAdapter<DimensionsDto> =
            moshi.adapter(DimensionsDto::class.java, emptySet(), "dimensions")

    /**
     * Shared by miles and hours, just as stringAdapter serves both kind and name.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "miles")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isAnnual")

    /**
     * Unlike the other fields, a JSON null here is kept as a null routeCoords, which the nullable
     * property allows.
     */
    private val nullableListOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
            "routeCoords")

    /**
     * Resolved on first use and reused afterwards; concurrent first calls may each look it up, and
     * the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PermitQuoteRequest>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PermitQuoteRequest").append(')') }

    override fun fromJson(reader: JsonReader): PermitQuoteRequest {
        var kind: String? = null
        var name: String? = null
        var stops: List<StopDto>? = null
        var states: List<String>? = null
        var dimensions: DimensionsDto? = null
        var miles: Double? = null
        var hours: Double? = null
        var isAnnual: Boolean? = null
        var routeCoords: List<List<Double>>? = null
        // One bit per constructor parameter, all set at the start; a cleared bit means JSON
        // supplied that value. Only bit 0 (kind) and bit 8 (routeCoords) are ever cleared, because
        // only those parameters have defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for kind is rejected even though kind has a default; only
                    // an absent key falls back to "PERMIT".
                    kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
                            reader)
                    mask0 = mask0 and 1.inv()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> stops = listOfStopDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stops", "stops", reader)
                3 -> states = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("states", "states", reader)
                4 -> dimensions = dimensionsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dimensions", "dimensions", reader)
                5 -> miles = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles",
                        "miles", reader)
                6 -> hours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours",
                        "hours", reader)
                7 -> isAnnual = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAnnual", "isAnnual", reader)
                8 -> {
                    routeCoords = nullableListOfListOfDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after the whole object has been consumed, so a missing
        // one is reported after endObject.
        reader.endObject()
        // 0xfffffefe has every bit set except 0 and 8, so it matches only when both kind and
        // routeCoords were present and the plain constructor can run. Example: JSON without kind
        // but with routeCoords leaves mask0 = 0xfffffeff; bit 0 is still set, so control goes to
        // the else branch, where the defaults constructor substitutes "PERMIT".
        if (mask0 == 0xfffffefe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PermitQuoteRequest(
                kind = kind as String,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                stops = stops ?: throw Util.missingProperty("stops", "stops", reader),
                states = states ?: throw Util.missingProperty("states", "states", reader),
                dimensions = dimensions ?: throw Util.missingProperty("dimensions", "dimensions", reader),
                miles = miles ?: throw Util.missingProperty("miles", "miles", reader),
                hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
                isAnnual = isAnnual ?: throw Util.missingProperty("isAnnual", "isAnnual", reader),
                routeCoords = routeCoords
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PermitQuoteRequest> = this.constructorRef ?:
                PermitQuoteRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, List::class.java, List::class.java, DimensionsDto::class.java,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // defaults, so a still-null kind passed with bit 0 set is ignored; the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                kind,
                name ?: throw Util.missingProperty("name", "name", reader),
                stops ?: throw Util.missingProperty("stops", "stops", reader),
                states ?: throw Util.missingProperty("states", "states", reader),
                dimensions ?: throw Util.missingProperty("dimensions", "dimensions", reader),
                miles ?: throw Util.missingProperty("miles", "miles", reader),
                hours ?: throw Util.missingProperty("hours", "hours", reader),
                isAnnual ?: throw Util.missingProperty("isAnnual", "isAnnual", reader),
                routeCoords,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermitQuoteRequest?) {
        if (value_ == null) {
            // A null value is refused here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("stops")
        listOfStopDtoAdapter.toJson(writer, value_.stops)
        writer.name("states")
        listOfStringAdapter.toJson(writer, value_.states)
        writer.name("dimensions")
        dimensionsDtoAdapter.toJson(writer, value_.dimensions)
        writer.name("miles")
        doubleAdapter.toJson(writer, value_.miles)
        writer.name("hours")
        doubleAdapter.toJson(writer, value_.hours)
        writer.name("isAnnual")
        booleanAdapter.toJson(writer, value_.isAnnual)
        // Written even when null; whether the key then appears in the output depends on the
        // writer's serializeNulls setting.
        writer.name("routeCoords")
        nullableListOfListOfDoubleAdapter.toJson(writer, value_.routeCoords)
        writer.endObject()
    }
}
