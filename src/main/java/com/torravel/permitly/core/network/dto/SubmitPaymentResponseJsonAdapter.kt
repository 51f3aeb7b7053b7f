/*
 * Converts SubmitPaymentResponse to and from a JSON object with an ok boolean and an optional
 * payment, both of which have defaults in the data class. fromJson records in a bit mask which of
 * the two keys appeared. Only when both did does it call the constructor directly; otherwise it
 * uses the defaults constructor found by reflection, so absent keys take their declared defaults.
 * toJson writes both keys every time.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubmitPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubmitPaymentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "payment")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "ok")

    private val nullablePaymentDtoAdapter: JsonAdapter<PaymentDto?> = moshi.adapter(PaymentDto::class.java,
        emptySet(), "payment")

    @Volatile
    private var constructorRef: Constructor<SubmitPaymentResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SubmitPaymentResponse)"

    override fun fromJson(reader: JsonReader): SubmitPaymentResponse {
        // Starts as false so that the ok!! below cannot fail; the value only counts if the key was
        // read.
        var ok: Boolean? = false
        var payment: PaymentDto? = null
        // Bit 0 marks ok and bit 1 marks payment; a cleared bit means the parsed value is used
        // instead of the default.
        var `mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok",
                        "ok", reader)
                    `mask0` = `mask0` and 0xfffffffe.toInt()
                }
                1 -> {
                    payment = nullablePaymentDtoAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. {"ok":true} alone gives 0xfffffffe, and {}
        // leaves -1; both of those go to the reflective path.
        if (`mask0` == 0xfffffffc.toInt()) {
            return SubmitPaymentResponse(
                ok = ok!!,
                payment = payment
            )
        }
        val localConstructorRef = this.constructorRef
        val constructorToUse: Constructor<SubmitPaymentResponse> =
            localConstructorRef ?: SubmitPaymentResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                PaymentDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return constructorToUse.newInstance(
            ok,
            payment,
            `mask0`, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubmitPaymentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("payment")
        nullablePaymentDtoAdapter.toJson(writer, value_.payment)
        writer.endObject()
    }
}
