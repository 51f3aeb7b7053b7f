/*
 * Converts RateQuoteRequest to and from a JSON object with ten keys, reusing one Moshi adapter for
 * each value type. fromJson reads each known key into a local variable and clears a bit in mask0
 * for each of the three parameters that have defaults: kind, rpmOverride and routeCoords. If all
 * three were present, it calls the normal constructor. Otherwise it calls a constructor that is
 * looked up once by reflection and takes the mask, so kind becomes "RATE" and the missing nullable
 * fields get their null defaults. toJson always writes all ten keys in declaration order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RateQuoteRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RateQuoteRequest>() {
    /**
     * The position of each name in this list is the branch number in fromJson, so the order must
     * stay in step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "name", "origin", "destination", "miles",
        "hours", "loadType", "rpmOverride", "dispatchFeePct", "routeCoords")

    /**
     * Shared by kind, name, origin, destination and loadType, which all reject JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "kind")

    /**
     * Shared by miles, hours and dispatchFeePct; it uses the primitive double type, so a JSON null
     * is returned as null and then rejected by the callers.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
        emptySet(), "miles")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "rpmOverride")

    /**
     * Built with Types.newParameterizedType so the nested list type reaches Moshi, with boxed
     * Double as the inner element type.
     */
    private val nullableListOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>?> =
        moshi.adapter<List<List<Double>>?>(Types.newParameterizedType(List::class.java,
        Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(), "routeCoords")

    @Volatile
    private var constructorRef: Constructor<RateQuoteRequest>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RateQuoteRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): RateQuoteRequest {
        var kind: String? = null
        var name: String? = null
        var origin: String? = null
        var destination: String? = null
        var miles: Double? = null
        var hours: Double? = null
        var loadType: String? = null
        var rpmOverride: Double? = null
        var dispatchFeePct: Double? = null
        var routeCoords: List<List<Double>>? = null
        // Each bit matches a constructor parameter position: bit 0 is kind, bit 7 is rpmOverride
        // and bit 9 is routeCoords. A bit that is still set means "use the default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                    // Bit 0 is cleared only after a non-null string has been read, which the
                    // kind!! in the plain constructor call relies on.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
                }
                3 -> {
                    destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination",
                        "destination", reader)
                }
                4 -> {
                    miles = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles", "miles", reader)
                }
                5 -> {
                    hours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours", reader)
                }
                6 -> {
                    loadType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadType", "loadType",
                        reader)
                }
                7 -> {
                    rpmOverride = nullableDoubleAdapter.fromJson(reader)

                    // This bit is cleared even when the value is JSON null, so an explicit null is
                    // passed as null rather than replaced by the default.
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    dispatchFeePct = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dispatchFeePct",
                        "dispatchFeePct", reader)
                }
                9 -> {
                    routeCoords = nullableListOfListOfDoubleAdapter.fromJson(reader)

                    // Like rpmOverride, an explicit null still counts as supplied.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFD7E is -1 with bits 0, 7 and 9 cleared. Example: kind and rpmOverride are present
        // but routeCoords is absent, which gives 0xFFFFFF7E, so the reflective path runs and
        // routeCoords takes its default of null.
        return if (mask0 == 0xFFFFFD7E.toInt()) {

            @Suppress("UNCHECKED_CAST")
            RateQuoteRequest(
                kind = kind!!,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
                destination = destination ?: throw Util.missingProperty("destination", "destination", reader),
                miles = miles ?: throw Util.missingProperty("miles", "miles", reader),
                hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
                loadType = loadType ?: throw Util.missingProperty("loadType", "loadType", reader),
                rpmOverride = rpmOverride,
                dispatchFeePct = dispatchFeePct ?: throw Util.missingProperty("dispatchFeePct", "dispatchFeePct",
                        reader),
                routeCoords = routeCoords,
            )
        } else {

            // The parameter types are the ten fields in order, then the int mask, then the marker.
            // Required doubles are primitive and rpmOverride is boxed, matching how each one is
            // declared.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    RateQuoteRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java, Double::class.javaObjectType, Double::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // kind may be null here; when bit 0 is still set, the constructor uses "RATE" in its
            // place. The required fields are still checked before the call.
            localConstructor.newInstance(
                kind,
                name ?: throw Util.missingProperty("name", "name", reader),
                origin ?: throw Util.missingProperty("origin", "origin", reader),
                destination ?: throw Util.missingProperty("destination", "destination", reader),
                miles ?: throw Util.missingProperty("miles", "miles", reader),
                hours ?: throw Util.missingProperty("hours", "hours", reader),
                loadType ?: throw Util.missingProperty("loadType", "loadType", reader),
                rpmOverride,
                dispatchFeePct ?: throw Util.missingProperty("dispatchFeePct", "dispatchFeePct",
                    reader),
                routeCoords,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RateQuoteRequest?) {
        if (value == null) {
            // Null values are refused; wrap the adapter with nullSafe() to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the constructor parameters, and kind is always
        // written even when it holds the default.
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("origin")
        stringAdapter.toJson(writer, value.origin)
        writer.name("destination")
        stringAdapter.toJson(writer, value.destination)
        writer.name("miles")
        doubleAdapter.toJson(writer, value.miles)
        writer.name("hours")
        doubleAdapter.toJson(writer, value.hours)
        writer.name("loadType")
        stringAdapter.toJson(writer, value.loadType)
        writer.name("rpmOverride")
        nullableDoubleAdapter.toJson(writer, value.rpmOverride)
        writer.name("dispatchFeePct")
        doubleAdapter.toJson(writer, value.dispatchFeePct)
        writer.name("routeCoords")
        nullableListOfListOfDoubleAdapter.toJson(writer, value.routeCoords)
        writer.endObject()
    }
}
