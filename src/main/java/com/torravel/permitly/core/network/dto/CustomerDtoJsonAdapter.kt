/*
 * Converts CustomerDto to and from JSON, handing strings, the nullable status and the "_count"
 * object to adapters obtained from Moshi. fromJson matches keys by their index in the options
 * list, skips unknown keys, and clears mask bits for the two defaulted parameters it sees. After
 * the object closes, it builds the DTO directly when both of those keys were present, and
 * otherwise through the cached reflective defaults constructor. toJson writes the five keys in a
 * fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomerDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomerDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "createdAt",
      "customerStatus", "_count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableCustomerStatusDtoAdapter: JsonAdapter<CustomerStatusDto?> =
      moshi.adapter(CustomerStatusDto::class.java, emptySet(), "customerStatus")

  private val customerCountsDtoAdapter: JsonAdapter<CustomerCountsDto> =
      moshi.adapter(CustomerCountsDto::class.java, emptySet(), "count")

  @Volatile
  private var constructorRef: Constructor<CustomerDto>? = null

  /**
   * Capacity 33 is 21 prefix characters, 11 for the class name and one closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CustomerDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomerDto {
    var id: String? = null
    var email: String? = null
    var createdAt: String? = null
    var customerStatus: CustomerStatusDto? = null
    var count: CustomerCountsDto? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required string throws at once, while an absent key throws
        // missingProperty only after the object closes; a repeated key overwrites the earlier
        // value.
        0 -> {
          // id
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // email
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          // createdAt
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
        }
        3 -> {
          // customerStatus
          customerStatus = nullableCustomerStatusDtoAdapter.fromJson(reader)
          // Bit 3 matches the fourth constructor parameter; it is cleared even when the value is
          // JSON null, while an absent key leaves it set so the default null applies.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // count
          count = customerCountsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
              "_count", reader)
          // Clears bit 4 for the fifth parameter, so with both keys present the mask is -1 & ~8 &
          // ~16 = 0xffffffe7.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON without "_count" leaves 0xfffffff7, so the reflective path passes null for
    // count, and bit 4 makes the constructor substitute CustomerCountsDto().
    return if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CustomerDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        customerStatus = customerStatus,
        count = count!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CustomerDto> = this.constructorRef ?:
          CustomerDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, CustomerStatusDto::class.java, CustomerCountsDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The first reflective build stores the lookup so later reads skip
          // getDeclaredConstructor; the trailing Int mask and marker arguments match the defaults
          // constructor signature.
          this.constructorRef = it
        }
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          customerStatus,
          count,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("customerStatus")
    nullableCustomerStatusDtoAdapter.toJson(writer, value_.customerStatus)
    writer.name("_count")
    customerCountsDtoAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
