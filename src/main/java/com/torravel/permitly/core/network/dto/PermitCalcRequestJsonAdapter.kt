/*
 * Converts PermitCalcRequest to and from a JSON object. Reading walks the object once, matches
 * each key against a fixed option list and passes the value to a delegate adapter built from the
 * supplied Moshi. It then builds the request through the primary constructor when isAnnual was
 * present, or otherwise through a cached reflective constructor that applies the default for
 * isAnnual. Writing emits all six fields in a fixed order through the same delegates.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermitCalcRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermitCalcRequest>() {
    /**
     * selectName returns a matched key's position in this list, so the indexes 0 to 5 in fromJson
     * must follow this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("stops", "states", "dimensions", "miles", "hours", "isAnnual")

    private val listOfStopDtoAdapter: JsonAdapter<List<StopDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, StopDto::class.java),
            emptySet(),
            "stops",
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "states",
        )

    private val dimensionsDtoAdapter: JsonAdapter<DimensionsDto> =
        moshi.adapter(DimensionsDto::class.java, emptySet(), "dimensions")

    /**
     * One adapter serves both miles and hours, since both are primitive doubles.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "miles")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isAnnual")

    /**
     * Looked up the first time isAnnual is absent and reused after that; concurrent first calls at
     * worst repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PermitCalcRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PermitCalcRequest)"

    override fun fromJson(reader: JsonReader): PermitCalcRequest {
        // Required fields start as null so that an absent key can be reported once the object has
        // been read.
        var stops: List<StopDto>? = null
        var states: List<String>? = null
        var dimensions: DimensionsDto? = null
        var miles: Double? = null
        var hours: Double? = null
        var isAnnual = false
        // A set bit means the parameter takes its default value
        var maskBits = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null for any field
            // throws at once.
            when (reader.selectName(options)) {
                0 -> stops = listOfStopDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stops", "stops", reader)
                1 -> states = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("states", "states", reader)
                2 -> dimensions = dimensionsDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dimensions", "dimensions", reader)
                3 -> miles = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("miles", "miles", reader)
                4 -> hours = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hours", "hours", reader)
                5 -> {
                    isAnnual = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isAnnual", "isAnnual", reader)
                    // Clears bit 5, which is isAnnual's position among the constructor parameters:
                    // -1 becomes 0xffffffdf, which marks the value as supplied.
                    maskBits = maskBits and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All parameters were present, so the primary constructor can be called directly
        if (maskBits == 0xffffffdf.toInt()) {
            return PermitCalcRequest(
                stops = stops ?: throw Util.missingProperty("stops", "stops", reader),
                states = states ?: throw Util.missingProperty("states", "states", reader),
                dimensions = dimensions ?: throw Util.missingProperty("dimensions", "dimensions", reader),
                miles = miles ?: throw Util.missingProperty("miles", "miles", reader),
                hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
                isAnnual = isAnnual,
            )
        }

        // Reached only when isAnnual was absent and maskBits is still -1; the extra Int and marker
        // parameters pick the constructor that reads the mask and fills in isAnnual's default.
        val constructor =
            constructorRef
                ?: PermitCalcRequest::class.java
                    .getDeclaredConstructor(
                        List::class.java,
                        List::class.java,
                        DimensionsDto::class.java,
                        Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                    .also { constructorRef = it }

        // Example: an object with stops, states, dimensions, miles 120.5 and hours 2.0 but no
        // isAnnual passes mask -1 and yields isAnnual = false; the trailing null fills the marker
        // slot.
        return constructor.newInstance(
            stops ?: throw Util.missingProperty("stops", "stops", reader),
            states ?: throw Util.missingProperty("states", "states", reader),
            dimensions ?: throw Util.missingProperty("dimensions", "dimensions", reader),
            miles ?: throw Util.missingProperty("miles", "miles", reader),
            hours ?: throw Util.missingProperty("hours", "hours", reader),
            isAnnual,
            maskBits,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: PermitCalcRequest?) {
        // isAnnual is written even when false, so the output always has all six keys.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("stops")
        listOfStopDtoAdapter.toJson(writer, value.stops)
        writer.name("states")
        listOfStringAdapter.toJson(writer, value.states)
        writer.name("dimensions")
        dimensionsDtoAdapter.toJson(writer, value.dimensions)
        writer.name("miles")
        doubleAdapter.toJson(writer, value.miles)
        writer.name("hours")
        doubleAdapter.toJson(writer, value.hours)
        writer.name("isAnnual")
        booleanAdapter.toJson(writer, value.isAnnual)
        writer.endObject()
    }
}
