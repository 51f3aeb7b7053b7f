/*
 * Converts FeedbackRowDto to and from a JSON object with nine keys, handing each value to a Moshi
 * adapter that is resolved once when the adapter is built. fromJson gathers values into locals and
 * records in a bit mask which defaulted parameters it saw. It then calls the constructor directly,
 * or, if any defaulted key was absent, a cached reflective constructor that supplies the defaults.
 * toJson writes every property in a fixed key order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [com.squareup.moshi.JsonAdapter] for [FeedbackRowDto].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "CascadeIf", "USELESS_CAST")
internal class FeedbackRowDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeedbackRowDto>() {
  /**
   * The order of these names sets the index that selectName returns and that fromJson branches on,
   * from id at 0 to user at 8.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "id",
          "category",
          "rating",
          "message",
          "email",
          "screenshotUrl",
          "reviewed",
          "createdAt",
          "user",
      )

  /**
   * This one String adapter serves all four required string keys; the field name passed in is only
   * used in lookup error reporting.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      kotlin.String::class.java,
      emptySet(),
      "id",
  )

  /**
   * The boxed Int type lets a JSON null for rating come through as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType,
      emptySet(),
      "rating",
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      kotlin.String::class.java,
      emptySet(),
      "email",
  )

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      kotlin.Boolean::class.javaPrimitiveType,
      emptySet(),
      "reviewed",
  )

  private val nullableFeedbackUserDtoAdapter: JsonAdapter<FeedbackUserDto?> =
      moshi.adapter<FeedbackUserDto?>(
          FeedbackUserDto::class.java,
          emptySet(),
          "user",
      )

  /**
   * The defaults constructor is looked up on first need and cached here; concurrent first calls
   * may each look it up, and either result gets stored.
   */
  @Volatile
  private var constructorRef: Constructor<FeedbackRowDto>? = null

  /**
   * The capacity of 36 equals 21 characters of prefix, 14 of the type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FeedbackRowDto").append(')')
  }

  override fun fromJson(reader: JsonReader): FeedbackRowDto? {
    var id: String? = null
    var category: String? = null
    var rating: Int? = null
    var message: String? = null
    var email: String? = null
    var screenshotUrl: String? = null
    var reviewed: Boolean? = null
    var createdAt: String? = null
    var user: FeedbackUserDto? = null
    // All bits start set; reading a defaulted key clears the bit at its constructor position:
    // rating 2, email 4, screenshotUrl 5 and user 8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required key fails here, while an absent key only fails
          // after the loop; a repeated key overwrites the earlier value.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          category = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("category", "category", reader)
        }
        2 -> {
          rating = nullableIntAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so an explicit null stays null and
          // does not fall back to the default.
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          message = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("message", "message", reader)
        }
        4 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          screenshotUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          reviewed = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("reviewed", "reviewed", reader)
        }
        7 -> {
          createdAt = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("createdAt", "createdAt", reader)
        }
        8 -> {
          user = nullableFeedbackUserDtoAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next name, so unknown
          // keys never stop the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffecb is -1 with 0x134 (bits 2, 4, 5, 8) cleared, so it matches only when all four
    // defaulted keys were read; JSON lacking email and user leaves mask0 at 0xffffffdb and takes
    // the else branch.
    if (mask0 == 0xfffffecb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FeedbackRowDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        category = category ?: throw Util.missingProperty("category", "category", reader),
        rating = rating,
        message = message ?: throw Util.missingProperty("message", "message", reader),
        email = email,
        screenshotUrl = screenshotUrl,
        reviewed = reviewed ?: throw Util.missingProperty("reviewed", "reviewed", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        user = user
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FeedbackRowDto> = this.constructorRef ?:
          FeedbackRowDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, FeedbackUserDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Caching the constructor saves the reflective lookup on every later object that
              // lacks a defaulted key.
              this.constructorRef = it
          }
      // Bits still set in mask0 tell this constructor which parameters take their defaults; the
      // trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          category ?: throw Util.missingProperty("category", "category", reader),
          rating,
          message ?: throw Util.missingProperty("message", "message", reader),
          email,
          screenshotUrl,
          reviewed ?: throw Util.missingProperty("reviewed", "reviewed", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          user,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FeedbackRowDto?) {
    // A null root value is rejected; callers needing null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("rating")
    // A null property is passed to the writer as null, and whether its key appears in the output
    // depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.rating)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("screenshotUrl")
    nullableStringAdapter.toJson(writer, value_.screenshotUrl)
    writer.name("reviewed")
    booleanAdapter.toJson(writer, value_.reviewed)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("user")
    nullableFeedbackUserDtoAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
