/*
 * Converts PayAccountsDto to and from a JSON object with four optional keys. Each key is read and
 * written through a nested adapter taken from the Moshi instance passed to the constructor.
 * fromJson records which keys appeared in a bit mask. It then calls either the plain constructor
 * or a cached reflective one that fills absent parameters with their defaults. toJson writes all
 * four keys, nulls included.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayAccountsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PayAccountsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("jazzcash", "easypaisa", "bank",
      "payoneer")

  private val nullableNameNumberDtoAdapter: JsonAdapter<NameNumberDto?> =
      moshi.adapter(NameNumberDto::class.java, emptySet(), "jazzcash")

  private val nullableBankDtoAdapter: JsonAdapter<BankDto?> =
      moshi.adapter(BankDto::class.java, emptySet(), "bank")

  private val nullablePayoneerDtoAdapter: JsonAdapter<PayoneerDto?> =
      moshi.adapter(PayoneerDto::class.java, emptySet(), "payoneer")

  /**
   * Looked up on the first read that lacks a key, then reused; threads racing here may each look
   * it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<PayAccountsDto>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PayAccountsDto").append(')') }

  override fun fromJson(reader: JsonReader): PayAccountsDto {
    var jazzcash: NameNumberDto? = null
    var easypaisa: NameNumberDto? = null
    var bank: BankDto? = null
    var payoneer: PayoneerDto? = null
    // A set bit marks a parameter that keeps its default value; reading a property clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options, so 0 is jazzcash and 3 is payoneer; a key seen
      // twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          jazzcash = nullableNameNumberDtoAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so null replaces the default rather than
          // leaving it in place.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          easypaisa = nullableNameNumberDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          bank = nullableBankDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          payoneer = nullablePayoneerDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when every key was read, since -1 with bits 0 to 3 cleared is
    // 0xfffffff0; no defaults are needed, so the plain constructor is called.
    if (mask0 == 0xfffffff0.toInt()) {
      return PayAccountsDto(
        jazzcash = jazzcash,
        easypaisa = easypaisa,
        bank = bank,
        payoneer = payoneer
      )
    } else {
      val localConstructor: Constructor<PayAccountsDto> = this.constructorRef ?:
          PayAccountsDto::class.java.getDeclaredConstructor(NameNumberDto::class.java,
          NameNumberDto::class.java, BankDto::class.java, PayoneerDto::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 tell the constructor which parameters take their defaults; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          jazzcash,
          easypaisa,
          bank,
          payoneer,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PayAccountsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jazzcash")
    nullableNameNumberDtoAdapter.toJson(writer, value_.jazzcash)
    writer.name("easypaisa")
    nullableNameNumberDtoAdapter.toJson(writer, value_.easypaisa)
    writer.name("bank")
    nullableBankDtoAdapter.toJson(writer, value_.bank)
    writer.name("payoneer")
    nullablePayoneerDtoAdapter.toJson(writer, value_.payoneer)
    writer.endObject()
  }
}
