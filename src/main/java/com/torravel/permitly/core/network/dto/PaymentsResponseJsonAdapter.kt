/*
 * Reads and writes a PaymentsResponse as a JSON object with a single payments array, each element
 * handled by the PaymentDto adapter Moshi supplies. fromJson ignores unknown members and rejects
 * an explicit null array. When the array is absent, it falls back to a reflective constructor so
 * the class's empty-list default applies.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("payments")

    /**
     * Requested as a List<PaymentDto> parameterized type, so Moshi returns a list adapter that
     * delegates each element to the PaymentDto adapter.
     */
    private val listOfPaymentDtoAdapter: JsonAdapter<List<PaymentDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PaymentDto::class.java),
        emptySet(),
        "payments",
    )

    @Volatile
    private var constructorRef: Constructor<PaymentsResponse>? = null

    override fun fromJson(reader: JsonReader): PaymentsResponse? {
        reader.beginObject()

        var paymentsValue: List<PaymentDto>? = null

        // Bit 0 stands for payments and stays set while that member is missing.
        var mask = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    paymentsValue = listOfPaymentDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payments", "payments", reader)
                    // 0xFFFFFFFF and 0xFFFFFFFE leaves 0xFFFFFFFE, which the check below reads as
                    // payments present.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }

        reader.endObject()

        if (mask == 0xFFFFFFFE.toInt()) {
            // The cast cannot fail, because bit 0 is cleared only after a non-null list was
            // assigned.
            return PaymentsResponse(paymentsValue as List<PaymentDto>)
        }

        // Example: input {} leaves mask at 0xFFFFFFFF, so payments goes in as null with bit 0 set
        // and the constructor substitutes emptyList().
        val ctor = constructorRef ?: PaymentsResponse::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        @Suppress("KotlinConstantConditions")
        return ctor.newInstance(
            paymentsValue,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payments")
        listOfPaymentDtoAdapter.toJson(writer, value_.payments)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PaymentsResponse").append(')')
    }
}
