/*
 * Converts the JSON object of one saved quote to and from QuoteDetailDto with Moshi. Reading
 * matches each property name against a fixed options list, hands the value to a per-type child
 * adapter and keeps the results in local variables. A bit mask records which of the five defaulted
 * properties appeared. When all five appeared, the constructor is called directly; otherwise a
 * cached reflective default-argument constructor fills in the missing ones.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuoteDetailDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuoteDetailDto>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * depend on this order; names not listed give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "kind", "total",
      "originName", "destName", "createdAt", "routeCoords", "input", "result")

  /**
   * Shared by the four required string properties id, name, kind and createdAt.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "total")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "originName")

  private val nullableListOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
      "routeCoords")

  private val quoteInputDtoAdapter: JsonAdapter<QuoteInputDto> =
      moshi.adapter(QuoteInputDto::class.java, emptySet(), "input")

  private val quoteResultDtoAdapter: JsonAdapter<QuoteResultDto> =
      moshi.adapter(QuoteResultDto::class.java, emptySet(), "result")

  @Volatile
  private var constructorRef: Constructor<QuoteDetailDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(QuoteDetailDto)"

  override fun fromJson(reader: JsonReader): QuoteDetailDto {
    var id: String? = null
    var name: String? = null
    var kind: String? = null
    var total: Int? = null
    var originName: String? = null
    var destName: String? = null
    var createdAt: String? = null
    var routeCoords: List<List<Double>>? = null
    var input: QuoteInputDto? = null
    var result: QuoteResultDto? = null
    // Starts with every bit set; bit n stands for constructor parameter n, and clearing it marks
    // that property as read. Only bits 4, 5, 7, 8 and 9 (originName, destName, routeCoords, input,
    // result, the parameters with defaults) are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Required properties reject an explicit JSON null here; a missing one is only caught
        // after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        4 -> {
          originName = nullableStringAdapter.fromJson(reader)
          // An explicit null still clears the bit, so the null that was read is passed instead of
          // the default.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          destName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        7 -> {
          routeCoords = nullableListOfListOfDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // input and result fall back to their defaults when the key is missing, but throw on an
          // explicit null.
          input = quoteInputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("input", "input",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          result = quoteResultDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
              "result", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc4f is -1 with 0x10+0x20+0x80+0x100+0x200 = 0x3B0 cleared, so equality means all five
    // defaulted properties were read. The casts of input and result below hold because their bits
    // are cleared only after a non-null value is stored.
    if (mask0 == 0xfffffc4f.toInt()) {
      // All parameters with defaults are present.
      return QuoteDetailDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
          total = total ?: throw Util.missingProperty("total", "total", reader),
          originName = originName,
          destName = destName,
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          routeCoords = routeCoords,
          input = input as QuoteInputDto,
          result = result as QuoteResultDto
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<QuoteDetailDto> = this.constructorRef ?:
          QuoteDetailDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, List::class.java, QuoteInputDto::class.java,
          QuoteResultDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The bits still set in mask0 tell the default-argument constructor which parameters to
      // replace with their declared defaults. For example, JSON without routeCoords and input
      // gives 0xfffffc4f or 0x180 = 0xfffffdcf, so routeCoords becomes null and input becomes
      // QuoteInputDto(). The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          kind ?: throw Util.missingProperty("kind", "kind", reader),
          total ?: throw Util.missingProperty("total", "total", reader),
          originName,
          destName,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          routeCoords,
          input,
          result,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QuoteDetailDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all ten properties in constructor order, each through the same child adapter used for
    // reading.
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
    writer.name("routeCoords")
    nullableListOfListOfDoubleAdapter.toJson(writer, value_.routeCoords)
    writer.name("input")
    quoteInputDtoAdapter.toJson(writer, value_.input)
    writer.name("result")
    quoteResultDtoAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
