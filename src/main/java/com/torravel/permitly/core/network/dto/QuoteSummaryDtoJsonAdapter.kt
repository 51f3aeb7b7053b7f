/*
 * Converts QuoteSummaryDto to and from a JSON object with eight keys. fromJson reads each key into
 * a nullable local and uses the bitmask mask0 to record which of the optional keys originName,
 * destName and updatedAt were present. If all three were present it calls the constructor
 * directly. Otherwise it uses Kotlin's defaults-aware constructor, found by reflection and cached
 * in constructorRef. toJson writes all eight keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuoteSummaryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<QuoteSummaryDto>() {
  /**
   * selectName returns a key's index in this list, so the when branches in fromJson depend on this
   * order; a key not in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "kind", "total",
      "originName", "destName", "createdAt", "updatedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "originName")

  /**
   * Filled on the first decode that lacks an optional key and reused after that; it is volatile so
   * other threads see the cached reference once it is written.
   */
  @Volatile
  private var constructorRef: Constructor<QuoteSummaryDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(QuoteSummaryDto)"

  override fun fromJson(reader: JsonReader): QuoteSummaryDto {
    var id: String? = null
    var name: String? = null
    var kind: String? = null
    var total: Int? = null
    var originName: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var destName: String? = null
    // Starts with all bits set. Bits 4, 5 and 7 match the constructor positions of originName,
    // destName and updatedAt, and each is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key sent as JSON null fails here with unexpectedNull, while a key that never
        // appears fails after the loop with missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        4 -> {
          // The bit is cleared even for an explicit null, so a present null replaces the default
          // with null.
          originName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          destName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        7 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff4f is -1 with bits 4, 5 and 7 cleared, meaning all three optional keys appeared. For
    // example, with only originName and destName the mask is 0xffffffcf, so decoding takes the
    // reflective path.
    if (mask0 == 0xffffff4f.toInt()) {
      return QuoteSummaryDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        originName = originName,
        destName = destName,
        updatedAt = updatedAt
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<QuoteSummaryDto> = this.constructorRef ?:
          QuoteSummaryDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 make the constructor ignore the value passed for that parameter
      // and use its declared default instead.
      val result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          kind ?: throw Util.missingProperty("kind", "kind", reader),
          total ?: throw Util.missingProperty("total", "total", reader),
          originName,
          destName,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          updatedAt,
          mask0,
          null
      )
      return result
    }
  }

  /**
   * Writes every key, even for null fields; whether a null value is written or dropped depends on
   * the writer's serialize-nulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: QuoteSummaryDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("originName")
    nullableStringAdapter.toJson(writer, value_.originName)
    writer.name("destName")
    nullableStringAdapter.toJson(writer, value_.destName)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
