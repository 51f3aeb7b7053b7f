/*
 * Converts BankDto objects to and from JSON objects with the four string keys bankName,
 * accountTitle, accountNumber and iban. fromJson matches each key by its index in options, decodes
 * every value with one shared String adapter, and records which keys appeared in the bitmask
 * mask0. That mask then picks between the plain constructor and a reflectively looked-up, cached
 * constructor that fills in defaults. toJson writes the same four keys back in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BankDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BankDto>() {
  /**
   * The order here fixes the indexes selectName returns, 0 for bankName through 3 for iban, and
   * those indexes are also the bit numbers cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bankName", "accountTitle",
      "accountNumber", "iban")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bankName")

  @Volatile
  private var constructorRef: Constructor<BankDto>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("BankDto").append(')') }

  override fun fromJson(reader: JsonReader): BankDto {
    reader.beginObject()
    var bankName: String? = null
    var accountTitle: String? = null
    var accountNumber: String? = null
    var iban: String? = null
    // Starts with every bit set, and reading a field clears its bit, so any low bit still set
    // means that key never appeared; a repeated key just overwrites the earlier value.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is rejected with the exception Util.unexpectedNull builds, naming the
          // field, rather than being stored.
          bankName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bankName",
              "bankName", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          accountTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "accountTitle", "accountTitle", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "accountNumber", "accountNumber", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          iban = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iban", "iban",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
      }
    }
    reader.endObject()
    // Example: with all four keys read, -1 has bits 0 to 3 cleared and equals 0xfffffff0; if only
    // iban is missing, the mask stays 0xfffffff8.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BankDto(
        bankName = bankName!!,
        accountTitle = accountTitle!!,
        accountNumber = accountNumber!!,
        iban = iban!!
      )
    }
    // Concurrent first calls may each do the lookup, and the volatile write makes the cached
    // constructor visible to other threads.
    val localConstructor: Constructor<BankDto> = this.constructorRef ?:
        BankDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Missing fields arrive as null, and the bits still set in the mask tell this constructor
    // which arguments to replace with their parameter defaults.
    return localConstructor.newInstance(
      bankName,
      accountTitle,
      accountNumber,
      iban,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BankDto?) {
    // Write a nullable value through this adapter's nullSafe() wrapper to emit JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bankName")
    stringAdapter.toJson(writer, value_.bankName)
    writer.name("accountTitle")
    stringAdapter.toJson(writer, value_.accountTitle)
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("iban")
    stringAdapter.toJson(writer, value_.iban)
    writer.endObject()
  }
}
