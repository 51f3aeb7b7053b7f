/*
 * Reads and writes the AdminPaymentsResponse wrapper, whose only key, payments, holds a list of
 * AdminPaymentDto objects. The list adapter comes from Moshi for the parameterized List type, so
 * each element goes through the AdminPaymentDto adapter that Moshi resolves. A one-bit mask
 * records whether payments appeared. If it did, the primary constructor is called; otherwise a
 * cached reflective defaults constructor lets the class default of an empty list apply. Unknown
 * keys are skipped.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdminPaymentsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdminPaymentsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payments")

  /**
   * Built once per adapter from List<AdminPaymentDto>. An explicit JSON null for payments is
   * rejected below, not turned into an empty list.
   */
  private val listOfAdminPaymentDtoAdapter: JsonAdapter<List<AdminPaymentDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdminPaymentDto::class.java),
      emptySet(), "payments")

  @Volatile
  private var constructorRef: Constructor<AdminPaymentsResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdminPaymentsResponse").append(')') }

  override fun fromJson(reader: JsonReader): AdminPaymentsResponse {
    var payments: List<AdminPaymentDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          payments = listOfAdminPaymentDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("payments", "payments", reader)
          // Plain assignment works instead of masking because bit 0, for payments, is the only
          // tracked bit.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared, so this branch means payments was read and is non-null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are present, call the primary constructor directly.
      @Suppress("UNCHECKED_CAST")
      return AdminPaymentsResponse(
        payments = payments as List<AdminPaymentDto>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor for absent parameters
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdminPaymentsResponse> = this.constructorRef ?:
          AdminPaymentsResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Here mask0 is still -1 with bit 0 set, so the null payments is ignored and the default
      // empty list is used.
      return localConstructor.newInstance(payments, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdminPaymentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payments")
    listOfAdminPaymentDtoAdapter.toJson(writer, value_.payments)
    writer.endObject()
  }
}
