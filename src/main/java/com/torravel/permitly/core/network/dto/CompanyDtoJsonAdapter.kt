/*
 * Converts CompanyDto to and from a JSON object with the string keys name, address, phone and
 * email plus the boolean hasLogo. Reading walks the object key by key, decodes values through a
 * string and a boolean adapter taken from the Moshi instance, and tracks which keys appeared in
 * mask0. A complete object goes straight to the constructor, while a partial one goes through a
 * cached reflective constructor that applies CompanyDto's defaults. Writing emits all five keys in
 * the same order, including fields that hold their defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompanyDto>() {
  /**
   * Each key's index in this list is also its bit position in mask0, so hasLogo is index and bit
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "address", "phone",
      "email", "hasLogo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasLogo")

  @Volatile
  private var constructorRef: Constructor<CompanyDto>? = null

  /**
   * 32 is the exact length of the resulting text, so the builder never grows.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CompanyDto").append(')') }

  override fun fromJson(reader: JsonReader): CompanyDto {
    // Set before parsing so that a missing hasLogo passes false rather than null to the primitive
    // boolean parameter of the reflective constructor, which would reject null; bit 4 stays set,
    // so that constructor uses the default anyway.
    var hasLogo: Boolean? = false
    reader.beginObject()
    var name: String? = null
    var address: String? = null
    var phone: String? = null
    var email: String? = null
    // All bits start set and reading field i clears bit i; for example, reading only name and
    // hasLogo gives -1 with bits 0 and 4 cleared, which is 0xffffffee.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
              "address", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          // A JSON null for hasLogo is rejected here even though the property has a default.
          hasLogo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasLogo",
              "hasLogo", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the five low bits cleared, which is reached only when all five keys
    // were read.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CompanyDto(
        name = name!!,
        address = address!!,
        phone = phone!!,
        email = email!!,
        hasLogo = hasLogo!!
      )
    }
    // These parameter types must match CompanyDto's synthetic default-argument constructor: four
    // strings, a primitive boolean, the int mask and the marker type.
    val localConstructor: Constructor<CompanyDto> = this.constructorRef ?:
        CompanyDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // For input {"name":"Acme"} the mask is 0xfffffffe, so address, phone and email become empty
    // strings and hasLogo becomes false; the nulls passed for them are ignored.
    return localConstructor.newInstance(
      name,
      address,
      phone,
      email,
      hasLogo,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("hasLogo")
    booleanAdapter.toJson(writer, value_.hasLogo)
    writer.endObject()
  }
}
