/*
 * Converts AdminPaymentDto payment records between JSON objects and Kotlin instances using Moshi.
 * Reading collects each known key into a local variable and throws when a required string is null
 * or absent. It also tracks in a bitmask which of the three defaulted parameters appeared: note,
 * decidedAt and hasReceipt. When all three appeared, the primary constructor is called directly;
 * otherwise a defaults constructor is found reflectively, cached in constructorRef and given the
 * mask so Kotlin fills in the missing defaults. Writing emits all eleven keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdminPaymentDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdminPaymentDto>() {
  /**
   * Key order here fixes the indexes that selectName returns in fromJson, and they match the
   * constructor parameter positions, so bit n of mask0 belongs to the nth name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "planName",
      "methodLabel", "amountLabel", "txnId", "status", "note", "createdAt", "decidedAt",
      "hasReceipt")

  /**
   * One adapter for non-null strings is shared by all eight required string keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Used for note and decidedAt, the only string keys that accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "note")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasReceipt")

  @Volatile
  private var constructorRef: Constructor<AdminPaymentDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AdminPaymentDto").append(')') }

  override fun fromJson(reader: JsonReader): AdminPaymentDto {
    var id: String? = null
    var email: String? = null
    var planName: String? = null
    var methodLabel: String? = null
    var amountLabel: String? = null
    var txnId: String? = null
    var status: String? = null
    var note: String? = null
    var createdAt: String? = null
    var decidedAt: String? = null
    // This starting value is never what ends up in the result: if the key is absent, bit 10 stays
    // set and the constructor default is used instead.
    var hasReceipt: Boolean? = false
    // All bits set means every parameter counts as absent; reading a defaulted key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. An explicit null for a required key throws
        // here at once, while an absent key throws later as missing.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> planName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planName",
            "planName", reader)
        3 -> methodLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("methodLabel",
            "methodLabel", reader)
        4 -> amountLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountLabel",
            "amountLabel", reader)
        5 -> txnId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("txnId", "txnId",
            reader)
        6 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        7 -> {
          // An explicit JSON null still clears bit 7, so the instance gets null rather than the
          // constructor's default.
          note = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        9 -> {
          decidedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          hasReceipt = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasReceipt",
              "hasReceipt", reader)
          mask0 = mask0 and 0x400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff97f is -1 with bits 7, 9 and 10 cleared (0x80 | 0x200 | 0x400 = 0x680), meaning note,
    // decidedAt and hasReceipt all appeared.
    if (mask0 == 0xfffff97f.toInt()) {
      // All parameters with defaults are present, call the primary constructor directly.
      return AdminPaymentDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        planName = planName ?: throw Util.missingProperty("planName", "planName", reader),
        methodLabel = methodLabel ?: throw Util.missingProperty("methodLabel", "methodLabel",
            reader),
        amountLabel = amountLabel ?: throw Util.missingProperty("amountLabel", "amountLabel",
            reader),
        txnId = txnId ?: throw Util.missingProperty("txnId", "txnId", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        note = note,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        decidedAt = decidedAt,
        hasReceipt = hasReceipt!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor for absent parameters
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdminPaymentDto> = this.constructorRef ?:
          AdminPaymentDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: JSON without note but with decidedAt and hasReceipt leaves mask0 at 0xfffff9ff.
      // Bit 7 is still set, so the null passed for note is replaced by its default; the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          planName ?: throw Util.missingProperty("planName", "planName", reader),
          methodLabel ?: throw Util.missingProperty("methodLabel", "methodLabel", reader),
          amountLabel ?: throw Util.missingProperty("amountLabel", "amountLabel", reader),
          txnId ?: throw Util.missingProperty("txnId", "txnId", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          note,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          decidedAt,
          hasReceipt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdminPaymentDto?) {
    // Null input is rejected rather than written as JSON null; callers needing that wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, in the same order as options.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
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
    nullableStringAdapter.toJson(writer, value_.note)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("decidedAt")
    nullableStringAdapter.toJson(writer, value_.decidedAt)
    writer.name("hasReceipt")
    booleanAdapter.toJson(writer, value_.hasReceipt)
    writer.endObject()
  }
}
