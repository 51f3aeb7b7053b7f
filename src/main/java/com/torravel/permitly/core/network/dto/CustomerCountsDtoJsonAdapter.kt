/*
 * Converts CustomerCountsDto to and from a JSON object whose only known key is "quotes", read and
 * written through a primitive Int adapter from the given Moshi. While reading, a bitmask records
 * which defaulted constructor parameters were seen. The DTO is then built either by a direct
 * constructor call or by the Kotlin defaults constructor, which is cached in a volatile field for
 * later reads.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomerCountsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomerCountsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("quotes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "quotes")

  @Volatile
  private var constructorRef: Constructor<CustomerCountsDto>? = null

  /**
   * Capacity 39 is the exact length: 21 characters of prefix, 17 of class name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CustomerCountsDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomerCountsDto {
    var quotes: Int? = 0
    // Each set bit means "use the constructor default"; reading quotes clears bit 0, so a present
    // key leaves 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // quotes
          quotes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quotes", "quotes",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing quotes key keeps bit 0 set, so the defaults constructor is used and it ignores the
    // placeholder 0 passed in.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CustomerCountsDto(
        quotes = quotes!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION", "UNCHECKED_CAST")
      val localConstructor: Constructor<CustomerCountsDto> = this.constructorRef ?:
          CustomerCountsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
          quotes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomerCountsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quotes")
    intAdapter.toJson(writer, value_.quotes)
    writer.endObject()
  }
}
