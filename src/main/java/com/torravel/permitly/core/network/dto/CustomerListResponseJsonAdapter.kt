/*
 * Converts CustomerListResponse to and from a JSON object with a single "customers" array, whose
 * elements go through the adapter Moshi supplies for List<CustomerDto>. Reading uses a default
 * mask: a present key clears bit 0 and allows a direct constructor call. An absent key routes the
 * build through the cached reflective defaults constructor.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomerListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomerListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("customers")

  private val listOfCustomerDtoAdapter: JsonAdapter<List<CustomerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomerDto::class.java), emptySet(),
      "customers")

  @Volatile
  private var constructorRef: Constructor<CustomerListResponse>? = null

  /**
   * Capacity 42 is 21 prefix characters, 20 for the class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CustomerListResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomerListResponse {
    var customers: List<CustomerDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // customers
          customers = listOfCustomerDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("customers", "customers", reader)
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
    // Example: {} leaves mask0 at -1, so the defaults constructor gets null with bit 0 set and
    // yields an empty list.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CustomerListResponse(
        customers = customers!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION", "UNCHECKED_CAST")
      val localConstructor: Constructor<CustomerListResponse> = this.constructorRef ?:
          CustomerListResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
          customers,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the customers key even for an empty list; a null value throws instead of writing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: CustomerListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customers")
    listOfCustomerDtoAdapter.toJson(writer, value_.customers)
    writer.endObject()
  }
}
