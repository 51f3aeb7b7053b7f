/*
 * Converts PlanDto to and from a JSON object through Moshi delegate adapters fetched once per
 * field type. fromJson accepts names in any order, skips unknown ones and throws on an explicit
 * null for any field but days, while mask0 records whether days and isLifetime, the defaulted
 * parameters, appeared. If both did it calls the constructor directly; otherwise it calls the
 * defaults constructor by reflection, cached in constructorRef. toJson writes the six names in a
 * fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlanDto>() {
  /**
   * Indexes here are what selectName returns, so the when branches in fromJson must follow this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "days",
      "isLifetime",
      "price",
      "priceLabel")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Boxed Int so an explicit JSON null for days comes back as null instead of throwing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "days")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isLifetime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "price")

  @Volatile
  private var constructorRef: Constructor<PlanDto>? = null

  override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("PlanDto").append(')') }

  override fun fromJson(reader: JsonReader): PlanDto {
    var id: String? = null
    var name: String? = null
    var days: Int? = null
    // A placeholder: if isLifetime is absent, bit 3 of mask0 stays set and the constructor's
    // default replaces this false.
    var isLifetime: Boolean? = false
    var price: Int? = null
    var priceLabel: String? = null
    // Bit i set means parameter i takes its default, so -1 starts with every parameter defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          days = nullableIntAdapter.fromJson(reader)
          // Cleared even for a null value, so an explicit null overrides the default for days.
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          isLifetime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLifetime",
              "isLifetime", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
        }
        5 -> {
          priceLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceLabel",
              "priceLabel", reader)
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF3 is -1 with bits 2 and 3 cleared; with only days present mask0 is 0xFFFFFFFB, so
    // the reflective branch runs.
    if (mask0 == 0xFFFFFFF3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlanDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          days = days,
          isLifetime = isLifetime as Boolean,
          price = price ?: throw Util.missingProperty("price", "price", reader),
          priceLabel = priceLabel ?: throw Util.missingProperty("priceLabel", "priceLabel",
              reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlanDto> = this.constructorRef ?: PlanDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 selects the parameters to default, and the trailing null fills the marker parameter.
      return localConstructor.newInstance( id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), days, isLifetime, price ?: throw Util.missingProperty("price", "price", reader), priceLabel ?: throw Util.missingProperty("priceLabel", "priceLabel", reader), mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PlanDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("days")
    nullableIntAdapter.toJson(writer, value_.days)
    writer.name("isLifetime")
    booleanAdapter.toJson(writer, value_.isLifetime)
    writer.name("price")
    intAdapter.toJson(writer, value_.price)
    writer.name("priceLabel")
    stringAdapter.toJson(writer, value_.priceLabel)
    writer.endObject()
  }
}
