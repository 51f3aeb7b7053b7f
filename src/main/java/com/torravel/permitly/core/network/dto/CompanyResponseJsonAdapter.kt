/*
 * Reads and writes CompanyResponse as a JSON object whose only key, company, holds a nested
 * company object. The nested value goes to the CompanyDto adapter that Moshi supplies, so that
 * adapter handles the nested keys and their defaults. This adapter only tracks whether company
 * appeared, and if it did not, it builds the response through a cached reflective constructor that
 * supplies the default CompanyDto.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompanyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("company")

  private val companyDtoAdapter: JsonAdapter<CompanyDto> =
      moshi.adapter(CompanyDto::class.java, emptySet(), "company")

  @Volatile
  private var constructorRef: Constructor<CompanyResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CompanyResponse").append(')') }

  override fun fromJson(reader: JsonReader): CompanyResponse {
    reader.beginObject()
    var company: CompanyDto? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for company throws instead of falling back to the default.
          company = companyDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company",
              "company", reader)
          // With a single parameter, assigning the cleared mask outright gives the same result as
          // clearing bit 0 from -1.
          mask0 = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // A missing company leaves mask0 at -1, so the constructor below substitutes CompanyDto() with
    // every field at its default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CompanyResponse(
        company = company!!
      )
    }
    // The lookup runs once and is then cached; its parameter types are the company value, the int
    // mask and the marker.
    val localConstructor: Constructor<CompanyResponse> = this.constructorRef ?:
        CompanyResponse::class.java.getDeclaredConstructor(CompanyDto::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      company,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanyResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company")
    // The nested object is written through the same CompanyDto adapter, so the company key always
    // appears in the output.
    companyDtoAdapter.toJson(writer, value_.company)
    writer.endObject()
  }
}
