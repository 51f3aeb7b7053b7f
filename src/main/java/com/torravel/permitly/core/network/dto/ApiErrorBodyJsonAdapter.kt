/*
 * Reads and writes ApiErrorBody, an object with a single optional error string. Reading keeps the
 * last error value seen, skips other keys and tracks presence in bit 0 of mask0. When error
 * appeared, even as JSON null, the primary constructor gets that value. Otherwise the defaults
 * constructor is looked up once, cached in constructorRef and invoked with the mask so the class
 * default applies.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ApiErrorBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiErrorBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<ApiErrorBody>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ApiErrorBody").append(')') }

  override fun fromJson(reader: JsonReader): ApiErrorBody {
    var error: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          error = nullableStringAdapter.fromJson(reader)
          // An explicit null still marks the key present, so the result holds that null and the
          // default is skipped.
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
    // 0xfffffffe is -1 with bit 0 cleared, meaning the error key was seen.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are present, call the primary constructor directly.
      return ApiErrorBody(
        error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor for absent parameters
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiErrorBody> = this.constructorRef ?:
          ApiErrorBody::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Reached only when error was absent; mask0 is -1, so the null passed in is replaced by the
      // declared default.
      return localConstructor.newInstance(error, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiErrorBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
