/*
 * Converts PaymentDecisionRequest to and from JSON with a required non-null action and an
 * optional, nullable note. fromJson tracks in a bit mask whether note appeared. It then calls the
 * constructor directly or uses a cached reflective constructor so that an absent note takes its
 * declared default. toJson always writes both keys, writing note as null when it is null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentDecisionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentDecisionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "note")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "note")

  /**
   * Looked up on the first object read without a note, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentDecisionRequest>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PaymentDecisionRequest").append(')') }

  override fun fromJson(reader: JsonReader): PaymentDecisionRequest {
    var action: String? = null
    var note: String? = null
    // A set bit marks a parameter that keeps its default value; reading "note" clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for action throws at once; an absent action is only caught after the
          // object ends.
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
              "action", reader)
        }
        1 -> {
          note = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Note owns bit 1 because action, at bit 0, has no default; 0xfffffffd means note was read, so
    // the plain constructor is enough.
    if (mask0 == 0xfffffffd.toInt()) {
      return PaymentDecisionRequest(
          action = action ?: throw Util.missingProperty("action", "action", reader),
          note = note
      )
    } else {
      val localConstructor: Constructor<PaymentDecisionRequest> = this.constructorRef ?:
          PaymentDecisionRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Here mask0 is still -1, so bit 1 stays set and the constructor applies the default for
      // note; the final null fills the marker parameter.
      return localConstructor.newInstance(
          action ?: throw Util.missingProperty("action", "action", reader),
          note,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PaymentDecisionRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.endObject()
  }
}
