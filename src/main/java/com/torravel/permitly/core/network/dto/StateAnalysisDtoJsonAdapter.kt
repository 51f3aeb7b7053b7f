/*
 * Converts StateAnalysisDto to and from JSON objects with Moshi, using one table of field names
 * and delegate adapters obtained once from the Moshi instance passed in. fromJson reads properties
 * in any order into nullable locals, uses an int bitmask to record which of the five nullable
 * properties were present, and then builds the object through the plain constructor or, when some
 * are absent, through Kotlin's defaults-aware constructor, which is looked up by reflection and
 * cached. toJson writes all twenty-one properties in one fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StateAnalysisDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StateAnalysisDto>() {

    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson match on, so reordering, inserting or removing a name changes which
     * variable a JSON key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "name",
        "checks",
        "isOS",
        "isOW",
        "needsPermit",
        "isSuperload",
        "pilotRear",
        "pilotFront",
        "needsPolice",
        "osFee",
        "osMessage",
        "owFee",
        "owMessage",
        "owBundled",
        "stateFee",
        "feeLabel",
        "notes",
        "placeholder",
        "unverified",
        "status",
    )

    /**
     * Shared by the four non-null String properties; the third argument is only the field name
     * Moshi puts into its error message if the adapter lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code",
    )

    private val stateChecksDtoAdapter: JsonAdapter<StateChecksDto> =
        moshi.adapter(StateChecksDto::class.java, emptySet(), "checks")

    /**
     * Boolean::class.java is the primitive boolean class in Kotlin; it serves all ten Boolean
     * properties, each of which rejects JSON null in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isOS",
    )

    /**
     * Uses the boxed Integer type so that a JSON null for osFee is kept as null rather than
     * rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "osFee",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "osMessage",
    )

    /**
     * Boxed Double for the nullable owFee, while doubleAdapter below uses the primitive type for
     * the non-null stateFee.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "owFee",
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "stateFee",
    )

    @Volatile
    private var constructorRef: Constructor<StateAnalysisDto>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): StateAnalysisDto {
        var code: String? = null
        var name: String? = null
        var checks: StateChecksDto? = null
        var isOS: Boolean? = null
        var isOW: Boolean? = null
        var needsPermit: Boolean? = null
        var isSuperload: Boolean? = null
        var pilotRear: Boolean? = null
        var pilotFront: Boolean? = null
        var needsPolice: Boolean? = null
        var osFee: Int? = null
        var osMessage: String? = null
        var owFee: Double? = null
        var owMessage: String? = null
        var owBundled: Boolean? = null
        var stateFee: Double? = null
        var feeLabel: String? = null
        var notes: String? = null
        var placeholder: Boolean? = null
        var unverified: Boolean? = null
        var status: String? = null
        // Starts with every bit set; each nullable property that is read clears its own bit (osFee
        // 10, osMessage 11, owFee 12, owMessage 13, notes 17), so a bit still set later means that
        // property was absent.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, and a nullable
            // property's bit stays cleared.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> checks = stateChecksDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("checks", "checks", reader)
                3 -> isOS = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isOS", "isOS", reader)
                4 -> isOW = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isOW", "isOW", reader)
                5 -> needsPermit = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("needsPermit", "needsPermit", reader)
                6 -> isSuperload = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSuperload", "isSuperload", reader)
                7 -> pilotRear = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pilotRear", "pilotRear", reader)
                8 -> pilotFront = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pilotFront", "pilotFront", reader)
                9 -> needsPolice = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("needsPolice", "needsPolice", reader)
                // An explicit JSON null still clears the bit, so "osFee": null yields null,
                // whereas omitting osFee leaves the bit set and lets the constructor default
                // apply.
                10 -> { osFee = nullableIntAdapter.fromJson(reader); mask0 = mask0 and (1 shl 10).inv() }
                11 -> { osMessage = nullableStringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 11).inv() }
                12 -> { owFee = nullableDoubleAdapter.fromJson(reader); mask0 = mask0 and (1 shl 12).inv() }
                13 -> { owMessage = nullableStringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 13).inv() }
                14 -> owBundled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("owBundled", "owBundled", reader)
                15 -> stateFee = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stateFee", "stateFee", reader)
                16 -> feeLabel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("feeLabel", "feeLabel", reader)
                17 -> { notes = nullableStringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 17).inv() }
                18 -> placeholder = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("placeholder", "placeholder", reader)
                19 -> unverified = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unverified", "unverified", reader)
                20 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Names not listed in options give -1 and are dropped together with their
                    // values, whatever their shape, so unknown keys never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All optional properties (osFee, osMessage, owFee, owMessage, notes) were present
        if (mask0 == 0xfffdc3ff.toInt()) {
            // Every nullable value is passed as read, so this direct call only runs when none of
            // them needs a default.
            return StateAnalysisDto(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                checks = checks ?: throw Util.missingProperty("checks", "checks", reader),
                isOS = isOS ?: throw Util.missingProperty("isOS", "isOS", reader),
                isOW = isOW ?: throw Util.missingProperty("isOW", "isOW", reader),
                needsPermit = needsPermit ?: throw Util.missingProperty("needsPermit", "needsPermit", reader),
                isSuperload = isSuperload ?: throw Util.missingProperty("isSuperload", "isSuperload", reader),
                pilotRear = pilotRear ?: throw Util.missingProperty("pilotRear", "pilotRear", reader),
                pilotFront = pilotFront ?: throw Util.missingProperty("pilotFront", "pilotFront", reader),
                needsPolice = needsPolice ?: throw Util.missingProperty("needsPolice", "needsPolice", reader),
                osFee = osFee,
                osMessage = osMessage,
                owFee = owFee,
                owMessage = owMessage,
                owBundled = owBundled ?: throw Util.missingProperty("owBundled", "owBundled", reader),
                stateFee = stateFee ?: throw Util.missingProperty("stateFee", "stateFee", reader),
                feeLabel = feeLabel ?: throw Util.missingProperty("feeLabel", "feeLabel", reader),
                notes = notes,
                placeholder = placeholder ?: throw Util.missingProperty("placeholder", "placeholder", reader),
                unverified = unverified ?: throw Util.missingProperty("unverified", "unverified", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
            )
        }

        // The parameter types must match StateAnalysisDto's property order and nullability
        // exactly, followed by the int mask and the marker class, or getDeclaredConstructor throws
        // NoSuchMethodException; nullable numbers use boxed types and non-null ones use
        // primitives.
        val ctor = constructorRef ?: StateAnalysisDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            StateChecksDto::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaObjectType,
            String::class.java,
            Double::class.javaObjectType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // mask0 is passed whole: the constructor checks only the bits of parameters that declare
        // defaults, so set bits for required properties have no effect, and the marker argument is
        // null.
        return ctor.newInstance(
            code ?: throw Util.missingProperty("code", "code", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            checks ?: throw Util.missingProperty("checks", "checks", reader),
            isOS ?: throw Util.missingProperty("isOS", "isOS", reader),
            isOW ?: throw Util.missingProperty("isOW", "isOW", reader),
            needsPermit ?: throw Util.missingProperty("needsPermit", "needsPermit", reader),
            isSuperload ?: throw Util.missingProperty("isSuperload", "isSuperload", reader),
            pilotRear ?: throw Util.missingProperty("pilotRear", "pilotRear", reader),
            pilotFront ?: throw Util.missingProperty("pilotFront", "pilotFront", reader),
            needsPolice ?: throw Util.missingProperty("needsPolice", "needsPolice", reader),
            osFee,
            osMessage,
            owFee,
            owMessage,
            owBundled ?: throw Util.missingProperty("owBundled", "owBundled", reader),
            stateFee ?: throw Util.missingProperty("stateFee", "stateFee", reader),
            feeLabel ?: throw Util.missingProperty("feeLabel", "feeLabel", reader),
            notes,
            placeholder ?: throw Util.missingProperty("placeholder", "placeholder", reader),
            unverified ?: throw Util.missingProperty("unverified", "unverified", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            mask0,
            null,
        )
    }

    /**
     * A null value is rejected here, so callers needing nullable output must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: StateAnalysisDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("checks")
        stateChecksDtoAdapter.toJson(writer, value.checks)
        writer.name("isOS")
        booleanAdapter.toJson(writer, value.isOS)
        writer.name("isOW")
        booleanAdapter.toJson(writer, value.isOW)
        writer.name("needsPermit")
        booleanAdapter.toJson(writer, value.needsPermit)
        writer.name("isSuperload")
        booleanAdapter.toJson(writer, value.isSuperload)
        writer.name("pilotRear")
        booleanAdapter.toJson(writer, value.pilotRear)
        writer.name("pilotFront")
        booleanAdapter.toJson(writer, value.pilotFront)
        writer.name("needsPolice")
        booleanAdapter.toJson(writer, value.needsPolice)
        // The nullable properties pass through null-safe adapters, which hand a null to the writer
        // as JSON null; whether the name is then kept depends on the writer's serializeNulls
        // setting.
        writer.name("osFee")
        nullableIntAdapter.toJson(writer, value.osFee)
        writer.name("osMessage")
        nullableStringAdapter.toJson(writer, value.osMessage)
        writer.name("owFee")
        nullableDoubleAdapter.toJson(writer, value.owFee)
        writer.name("owMessage")
        nullableStringAdapter.toJson(writer, value.owMessage)
        writer.name("owBundled")
        booleanAdapter.toJson(writer, value.owBundled)
        writer.name("stateFee")
        doubleAdapter.toJson(writer, value.stateFee)
        writer.name("feeLabel")
        stringAdapter.toJson(writer, value.feeLabel)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value.notes)
        writer.name("placeholder")
        booleanAdapter.toJson(writer, value.placeholder)
        writer.name("unverified")
        booleanAdapter.toJson(writer, value.unverified)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * Identifies the adapter in Moshi's messages and in debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(StateAnalysisDto)"
}
