/*
 * Converts MeResponse to and from JSON, where user, isPro and status are required and remaining
 * may be absent or null. fromJson records in a bit mask whether the one defaulted parameter
 * appeared. If remaining was present, it calls the constructor directly. Otherwise it looks up
 * Kotlin's synthetic defaults constructor once, caches it, and passes the mask so that the default
 * applies. toJson writes the four keys in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class MeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "isPro", "remaining",
      "status")

  private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(),
      "user")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPro")

  /**
   * Int::class.javaObjectType selects the boxed Integer adapter, which lets a JSON null through as
   * a null remaining, unlike the required fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "remaining")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MeResponse").append(')') }

  @Volatile
  private var constructorRef: Constructor<MeResponse>? = null

  public override fun fromJson(reader: JsonReader): MeResponse {
    var user: UserDto? = null
    var isPro: Boolean? = null
    var remaining: Int? = null
    var status: String? = null
    // Every bit starts set, meaning "use the default". Bit 2 (value 4) stands for remaining, the
    // third constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        1 -> isPro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPro", "isPro",
            reader)
        2 -> {
          remaining = nullableIntAdapter.fromJson(reader)
          // For example, -1 and 0xfffffffb gives 0xfffffffb, which is -5, so only bit 2 is
          // cleared. This happens even when the value is JSON null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of -5 means remaining was present, so the defaults constructor is not needed. A mask
    // still at -1 sends control to the reflective path.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MeResponse(
          user = user ?: throw Util.missingProperty("user", "user", reader),
          isPro = isPro ?: throw Util.missingProperty("isPro", "isPro", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader),
          remaining = remaining
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MeResponse> = this.constructorRef ?:
          MeResponse::class.java.getDeclaredConstructor(UserDto::class.java, Boolean::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the constructor's parameter order, followed by the mask and a null
      // marker. The required fields are still checked for absence first.
      return localConstructor.newInstance(
          user ?: throw Util.missingProperty("user", "user", reader),
          isPro ?: throw Util.missingProperty("isPro", "isPro", reader),
          remaining,
          status ?: throw Util.missingProperty("status", "status", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userDtoAdapter.toJson(writer, value_.user)
    writer.name("isPro")
    booleanAdapter.toJson(writer, value_.isPro)
    writer.name("remaining")
    nullableIntAdapter.toJson(writer, value_.remaining)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
