/*
 * Converts a PaymentDto to and from a JSON object with eight string members, where only note may
 * be null or absent and the other seven must appear with non-null values. fromJson reads members
 * in any order into local variables and uses a bitmask to track whether note was seen. It then
 * builds the object through the ordinary constructor, or, when note is absent, through a cached
 * reflective constructor that also takes the mask. toJson writes all eight names in a fixed order,
 * passing note to the writer even when it is null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentDto>() {

    /**
     * Positions in this list are the indices selectName returns and the when branches in fromJson
     * match, so reordering names here means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "planName",
        "methodLabel",
        "amountLabel",
        "txnId",
        "status",
        "note",
        "createdAt",
    )

    /**
     * Shared by the seven non-null members; each caller turns a JSON null from it into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * Used only for note, the one member allowed to decode to null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "note",
    )

    /**
     * Filled by the first fromJson call that needs it and reused afterwards; concurrent first
     * calls may each look it up, and the last store wins.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentDto>? = null

    override fun fromJson(reader: JsonReader): PaymentDto? {
        reader.beginObject()

        var idValue: String? = null

        var planNameValue: String? = null

        var methodLabelValue: String? = null

        var amountLabelValue: String? = null

        var txnIdValue: String? = null

        var statusValue: String? = null

        var noteValue: String? = null

        var createdAtValue: String? = null

        // All bits start set; only bit 6, matching note as the seventh constructor parameter, is
        // ever cleared.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a name not in options, so the name and its whole
                    // value, including nested objects, are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null id fails here with unexpectedNull, distinct from the
                    // missingProperty error raised after the loop when id never appears.
                    idValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    planNameValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planName", "planName", reader)
                }
                2 -> {
                    methodLabelValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("methodLabel", "methodLabel", reader)
                }
                3 -> {
                    amountLabelValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountLabel", "amountLabel", reader)
                }
                4 -> {
                    txnIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("txnId", "txnId", reader)
                }
                5 -> {
                    statusValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                6 -> {
                    noteValue = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 6 records that note was read even when its value was null, so
                    // an explicit null goes through the direct constructor below.
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    createdAtValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                }
            }
        }

        reader.endObject()

        // Example: with note present, -1 and 0xFFFFFFBF gives 0xFFFFFFBF, so this test passes, yet
        // each other member still throws missingProperty if it never appeared.
        if (mask == 0xFFFFFFBF.toInt()) {
            return PaymentDto(
                idValue ?: throw Util.missingProperty("id", "id", reader),
                planNameValue ?: throw Util.missingProperty("planName", "planName", reader),
                methodLabelValue ?: throw Util.missingProperty("methodLabel", "methodLabel", reader),
                amountLabelValue ?: throw Util.missingProperty("amountLabel", "amountLabel", reader),
                txnIdValue ?: throw Util.missingProperty("txnId", "txnId", reader),
                statusValue ?: throw Util.missingProperty("status", "status", reader),
                noteValue,
                createdAtValue ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            )
        }

        // Reached only when note never appeared, so mask is still -1; the trailing Int and marker
        // parameters select Kotlin's default-arguments constructor, which uses a parameter's
        // declared default wherever its bit is set.
        val ctor = constructorRef ?: PaymentDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // These checks give an absent required member the same missingProperty error on this path
        // as on the direct-constructor path.
        if (idValue == null) throw Util.missingProperty("id", "id", reader)
        if (planNameValue == null) throw Util.missingProperty("planName", "planName", reader)
        if (methodLabelValue == null) throw Util.missingProperty("methodLabel", "methodLabel", reader)
        if (amountLabelValue == null) throw Util.missingProperty("amountLabel", "amountLabel", reader)
        if (txnIdValue == null) throw Util.missingProperty("txnId", "txnId", reader)
        if (statusValue == null) throw Util.missingProperty("status", "status", reader)
        if (createdAtValue == null) throw Util.missingProperty("createdAt", "createdAt", reader)

        // note is null here and bit 6 is still set, which lets the constructor substitute note's
        // declared default if it has one; the marker argument is always null.
        @Suppress("KotlinConstantConditions")
        return ctor.newInstance(
            idValue,
            planNameValue,
            methodLabelValue,
            amountLabelValue,
            txnIdValue,
            statusValue,
            noteValue,
            createdAtValue,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentDto?) {
        // This adapter cannot write a null payment; callers needing null output wrap it with
        // nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("planName")
        stringAdapter.toJson(writer, value_.planName)
        writer.name("methodLabel")
        stringAdapter.toJson(writer, value_.methodLabel)
        writer.name("amountLabel")
        stringAdapter.toJson(writer, value_.amountLabel)
        writer.name("txnId")
        stringAdapter.toJson(writer, value_.txnId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("note")
        // Whether a null note appears in the output depends on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming PaymentDto; 32 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PaymentDto").append(')')
    }
}
