/*
 * Converts PermitCostsDto to and from a JSON object with nine keys. Four shared Moshi adapters
 * cover the field types: a Double adapter for the two totals, an Int adapter for the three integer
 * costs, a Boolean adapter for the three flags and a List<String> adapter. fromJson gathers values
 * into nullable locals while it reads keys in any order, then requires all nine when it builds the
 * object; toJson writes them in declaration order. No field has a default, so there is no
 * reflective constructor and no mask.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PermitCostsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermitCostsDto>() {
    /**
     * selectName returns the position of each key here and fromJson's when switches on it, so the
     * order and the branch numbers must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "totalStateFees",
            "serviceFee",
            "pilotCost",
            "escortCost",
            "grandTotal",
            "maxPilotRear",
            "maxPilotFront",
            "needsPolice",
            "excludedPlaceholderStates",
        )

    /**
     * Also decodes grandTotal; the name argument only labels Moshi's error messages.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            emptySet(),
            "totalStateFees",
        )

    /**
     * Also decodes pilotCost and escortCost, because all three integer costs share this type.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "serviceFee",
        )

    /**
     * Shared by all three flags: maxPilotRear, maxPilotFront and needsPolice.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "maxPilotRear",
        )

    /**
     * An empty JSON array decodes to an empty list and is accepted; only a null or an absent key
     * is rejected.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "excludedPlaceholderStates",
        )

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(PermitCostsDto)")
        }

    /**
     * Example: an object with all nine keys plus "extra": 1 reads serviceFee through case 1, skips
     * "extra" through case -1 and builds normally. If "grandTotal" is dropped instead, the
     * missingProperty check throws JsonDataException.
     */
    override fun fromJson(reader: JsonReader): PermitCostsDto {
        var totalStateFees: Double? = null
        var serviceFee: Int? = null
        var pilotCost: Int? = null
        var escortCost: Int? = null
        var grandTotal: Double? = null
        var maxPilotRear: Boolean? = null
        var maxPilotFront: Boolean? = null
        var needsPolice: Boolean? = null
        var excludedPlaceholderStates: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any key throws at once through unexpectedNull, which is a
                    // separate error from the missingProperty one raised later for an absent key.
                    totalStateFees =
                        doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "totalStateFees",
                                "totalStateFees",
                                reader,
                            )
                }

                1 -> {
                    serviceFee =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "serviceFee",
                            "serviceFee",
                            reader,
                        )
                }

                2 -> {
                    pilotCost =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pilotCost",
                            "pilotCost",
                            reader,
                        )
                }

                3 -> {
                    escortCost =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "escortCost",
                            "escortCost",
                            reader,
                        )
                }

                4 -> {
                    grandTotal =
                        doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "grandTotal",
                                "grandTotal",
                                reader,
                            )
                }

                5 -> {
                    maxPilotRear =
                        booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "maxPilotRear",
                                "maxPilotRear",
                                reader,
                            )
                }

                6 -> {
                    maxPilotFront =
                        booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "maxPilotFront",
                                "maxPilotFront",
                                reader,
                            )
                }

                7 -> {
                    needsPolice =
                        booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "needsPolice",
                                "needsPolice",
                                reader,
                            )
                }

                8 -> {
                    excludedPlaceholderStates =
                        listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "excludedPlaceholderStates",
                                "excludedPlaceholderStates",
                                reader,
                            )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before validation, so a missing field is reported only after the whole
        // object has been consumed.
        reader.endObject()
        // Every field is checked here, and a key repeated in the input contributes only its last
        // value.
        return PermitCostsDto(
            totalStateFees =
                totalStateFees ?: throw
                    Util.missingProperty("totalStateFees", "totalStateFees", reader),
            serviceFee = serviceFee ?: throw Util.missingProperty("serviceFee", "serviceFee", reader),
            pilotCost = pilotCost ?: throw Util.missingProperty("pilotCost", "pilotCost", reader),
            escortCost = escortCost ?: throw Util.missingProperty("escortCost", "escortCost", reader),
            grandTotal = grandTotal ?: throw Util.missingProperty("grandTotal", "grandTotal", reader),
            maxPilotRear = maxPilotRear ?: throw Util.missingProperty("maxPilotRear", "maxPilotRear", reader),
            maxPilotFront = maxPilotFront ?: throw Util.missingProperty("maxPilotFront", "maxPilotFront", reader),
            needsPolice = needsPolice ?: throw Util.missingProperty("needsPolice", "needsPolice", reader),
            excludedPlaceholderStates =
                excludedPlaceholderStates ?: throw
                    Util.missingProperty(
                        "excludedPlaceholderStates",
                        "excludedPlaceholderStates",
                        reader,
                    ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PermitCostsDto?,
    ) {
        // A null root is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, not sorted, and every field is always written
        // because none is nullable.
        writer.beginObject()
        writer.name("totalStateFees")
        doubleAdapter.toJson(writer, value_.totalStateFees)
        writer.name("serviceFee")
        intAdapter.toJson(writer, value_.serviceFee)
        writer.name("pilotCost")
        intAdapter.toJson(writer, value_.pilotCost)
        writer.name("escortCost")
        intAdapter.toJson(writer, value_.escortCost)
        writer.name("grandTotal")
        doubleAdapter.toJson(writer, value_.grandTotal)
        writer.name("maxPilotRear")
        booleanAdapter.toJson(writer, value_.maxPilotRear)
        writer.name("maxPilotFront")
        booleanAdapter.toJson(writer, value_.maxPilotFront)
        writer.name("needsPolice")
        booleanAdapter.toJson(writer, value_.needsPolice)
        writer.name("excludedPlaceholderStates")
        listOfStringAdapter.toJson(writer, value_.excludedPlaceholderStates)
        writer.endObject()
    }
}
