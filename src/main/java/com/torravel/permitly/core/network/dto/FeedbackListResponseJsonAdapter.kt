/*
 * Parses and writes FeedbackListResponse, whose single feedback key is optional. mask0 records
 * which constructor defaults are still needed. When feedback was read, the primary constructor is
 * called directly. Otherwise a cached synthetic constructor receives the bitmask, and Kotlin
 * supplies the default empty list.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FeedbackListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeedbackListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("feedback")

  private val listOfFeedbackRowDtoAdapter: JsonAdapter<List<FeedbackRowDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeedbackRowDto::class.java),
      emptySet(), "feedback")

  @Volatile
  private var constructorRef: Constructor<FeedbackListResponse>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FeedbackListResponse").append(')') }

  public override fun fromJson(reader: JsonReader): FeedbackListResponse {
    var feedback: List<FeedbackRowDto>? = null
    // All bits start set. A set bit 0 means feedback was not read and its default must be applied,
    // and clearing that bit marks the value as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          feedback = listOfFeedbackRowDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "feedback", "feedback", reader)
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
    // mask0 equals 0xfffffffe only when feedback was present; a body of {} leaves mask0 at -1 and
    // takes the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      return FeedbackListResponse(
          feedback = feedback!!
      )
    } else {
      // The reflective lookup is stored in constructorRef for later calls. The trailing marker
      // parameter selects the constructor that Kotlin generates for applying defaults.
      val localConstructor: Constructor<FeedbackListResponse> = this.constructorRef ?:
          FeedbackListResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          feedback,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: FeedbackListResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feedback")
    listOfFeedbackRowDtoAdapter.toJson(writer, value_.feedback)
    writer.endObject()
  }
}
