/*
 * Converts PricingResponse to and from a JSON object with six keys, handing each value to a Moshi
 * adapter for its type. fromJson reads keys in any order into nullable locals, skips unknown keys,
 * and builds the object only after the closing brace. toJson always writes all six keys in
 * declaration order, including values equal to the defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PricingResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PricingResponse>() {
    /**
     * The position of each name here is its case number in fromJson's when, so adding or
     * reordering names must be matched in the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("region", "currency",
            "freeLimit", "plans", "methods", "accounts")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "region")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "freeLimit")

    private val listOfPlanDtoAdapter: JsonAdapter<List<PlanDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, PlanDto::class.java), emptySet(), "plans")

    private val listOfPayMethodDtoAdapter: JsonAdapter<List<PayMethodDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, PayMethodDto::class.java), emptySet(), "methods")

    private val payAccountsDtoAdapter: JsonAdapter<PayAccountsDto> = moshi.adapter(PayAccountsDto::class.java, emptySet(), "accounts")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("PricingResponse").append(')') }

    override fun fromJson(reader: JsonReader): PricingResponse {
        // Each local stays null until its key is read, which is how an absent key is told apart
        // from a value; a repeated key keeps its last value.
        var region: String? = null
        var currency: String? = null
        var freeLimit: Int? = null
        var plans: List<PlanDto>? = null
        var methods: List<PayMethodDto>? = null
        var accounts: PayAccountsDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any key throws here, even for fields that have
                // defaults; only an absent key falls back.
                0 -> region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader)
                1 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
                2 -> freeLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("freeLimit", "freeLimit", reader)
                3 -> plans = listOfPlanDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plans", "plans", reader)
                4 -> methods = listOfPayMethodDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("methods", "methods", reader)
                5 -> accounts = payAccountsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accounts", "accounts", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These fallbacks repeat the defaults declared on PricingResponse and must change with
        // them. For example, {"region":"x","currency":"y"} yields freeLimit 5, empty plans and
        // methods, and a default PayAccountsDto, while omitting region throws a missing-property
        // error.
        return PricingResponse(
            region = region ?: throw Util.missingProperty("region", "region", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            freeLimit = freeLimit ?: 5,
            plans = plans ?: emptyList(),
            methods = methods ?: emptyList(),
            accounts = accounts ?: PayAccountsDto()
        )
    }

    /**
     * Null top-level values are rejected; callers that need null must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PricingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("freeLimit")
        intAdapter.toJson(writer, value_.freeLimit)
        writer.name("plans")
        listOfPlanDtoAdapter.toJson(writer, value_.plans)
        writer.name("methods")
        listOfPayMethodDtoAdapter.toJson(writer, value_.methods)
        writer.name("accounts")
        payAccountsDtoAdapter.toJson(writer, value_.accounts)
        writer.endObject()
    }
}
