/*
 * Converts WireDto to and from a JSON object with seven string keys, all handled by one String
 * adapter. fromJson rejects a null for any key, skips unknown keys, and clears one mask bit for
 * each key it reads. When every key arrived it calls the constructor directly. Otherwise it passes
 * the mask to Kotlin's default-argument constructor, which is found once by reflection and cached
 * in constructorRef, so missing fields take their empty-string defaults. toJson always writes all
 * seven keys in declaration order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WireDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WireDto>() {
    /**
     * selectName returns the position of a matched key in this list, so indexes 0 to 6 must line
     * up with the when branches and with mask bits 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("beneficiaryName",
        "bankName", "bankAddress", "routingAba", "swiftCode", "accountNumber", "accountType")

    /**
     * One non-null String adapter serves all seven fields, and its null result on a JSON null is
     * what triggers unexpectedNull in each branch.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "beneficiaryName")

    @Volatile
    private var constructorRef: Constructor<WireDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WireDto)"

    override fun fromJson(reader: JsonReader): WireDto {
        var beneficiaryName: String? = null
        var bankName: String? = null
        var bankAddress: String? = null
        var routingAba: String? = null
        var swiftCode: String? = null
        var accountNumber: String? = null
        var accountType: String? = null
        // Starts with every bit set, and bit i is cleared when the key at options index i is read;
        // in the reflective call a set bit means that parameter uses its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key so we skip its name and value and continue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // 'beneficiaryName' declared non-nullable but received `null`. Fail immediately.
                    beneficiaryName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("beneficiaryName", "beneficiaryName",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // 'bankName' declared non-nullable but received `null`. Fail immediately.
                    bankName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bankName", "bankName", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // 'bankAddress' declared non-nullable but received `null`. Fail immediately.
                    bankAddress = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bankAddress", "bankAddress", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // 'routingAba' declared non-nullable but received `null`. Fail immediately.
                    routingAba = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("routingAba", "routingAba", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // 'swiftCode' declared non-nullable but received `null`. Fail immediately.
                    swiftCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("swiftCode", "swiftCode", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // 'accountNumber' declared non-nullable but received `null`. Fail immediately.
                    accountNumber = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accountNumber", "accountNumber", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    // 'accountType' declared non-nullable but received `null`. Fail immediately.
                    accountType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accountType", "accountType", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 to 6 cleared, meaning all seven keys were read. If only
        // beneficiaryName and bankName arrive, the mask is -1 & ~1 & ~2 = -4, so the reflective
        // path runs and the other five fields become empty strings.
        if (mask == -128) {
            // Fast path, all arguments are set in non-nullable parameters and we can just return.
            return WireDto(
                beneficiaryName = beneficiaryName!!,
                bankName = bankName!!,
                bankAddress = bankAddress!!,
                routingAba = routingAba!!,
                swiftCode = swiftCode!!,
                accountNumber = accountNumber!!,
                accountType = accountType!!
            )
        }

        val localConstructorRef = this.constructorRef
        val constructor = localConstructorRef
                ?: WireDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Fields that were never read are still null here, but their mask bits are set, so the
        // constructor ignores these nulls and uses the defaults; the trailing null fills the
        // marker parameter.
        return constructor.newInstance(beneficiaryName, bankName, bankAddress, routingAba,
                swiftCode, accountNumber, accountType, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: WireDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable"
                    + " values.")
        }
        // Values come straight from the object, so an empty-string default is written as "" rather
        // than left out.
        writer.beginObject()
        writer.name("beneficiaryName")
        stringAdapter.toJson(writer, value_.beneficiaryName)
        writer.name("bankName")
        stringAdapter.toJson(writer, value_.bankName)
        writer.name("bankAddress")
        stringAdapter.toJson(writer, value_.bankAddress)
        writer.name("routingAba")
        stringAdapter.toJson(writer, value_.routingAba)
        writer.name("swiftCode")
        stringAdapter.toJson(writer, value_.swiftCode)
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value_.accountNumber)
        writer.name("accountType")
        stringAdapter.toJson(writer, value_.accountType)
        writer.endObject()
    }
}
