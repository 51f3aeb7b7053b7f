/*
 * Converts SetStatusRequest to and from JSON with Moshi. Reading collects the three fields by name
 * and uses a bit mask to record whether expiresAt appeared. It then builds the object through the
 * plain constructor, or through a reflective constructor that lets the Kotlin default apply.
 * Writing always emits all three names in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier")
public class SetStatusRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetStatusRequest>() {
  /**
   * selectName returns positions in this list: 0 for userId, 1 for status and 2 for expiresAt. The
   * when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "status", "expiresAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "expiresAt")

  /**
   * Looked up on first need and then reused. If two threads race here, the lookup simply runs
   * twice.
   */
  @Volatile
  private var constructorRef: Constructor<SetStatusRequest>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SetStatusRequest").append(')')
      }

  override fun fromJson(reader: JsonReader): SetStatusRequest {
    var userId: String? = null
    var status: String? = null
    var expiresAt: String? = null
    // All bits set means every defaultable parameter is still missing. Bit 2 stands for expiresAt.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
        }
        1 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        2 -> {
          // Unset nullable property
          expiresAt = nullableStringAdapter.fromJson(reader)
          // Clears bit 2, so mask0 becomes -5 even when the JSON value is an explicit null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffb.toInt()) {
      return SetStatusRequest(
          userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader),
          expiresAt = expiresAt
      )
    }
    // Reached only when expiresAt was absent, so mask0 is still -1. The default-aware constructor
    // takes the three strings, the mask and a marker, and fills in null.
    val localConstructor = this.constructorRef ?:
        SetStatusRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        userId ?: throw Util.missingProperty("userId", "userId", reader),
        status ?: throw Util.missingProperty("status", "status", reader),
        expiresAt,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetStatusRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("expiresAt")
    nullableStringAdapter.toJson(writer, value_.expiresAt)
    writer.endObject()
  }
}
