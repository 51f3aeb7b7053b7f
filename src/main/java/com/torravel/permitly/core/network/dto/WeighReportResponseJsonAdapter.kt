/*
 * Converts WeighReportResponse to and from a JSON object with the keys ok, status and reportedAt.
 * fromJson reads the keys in one pass and records in a bit mask which of status and reportedAt
 * arrived. It then builds the object either directly or, when one of those two is absent, through
 * a cached reflective call to Kotlin's default-argument constructor. toJson writes all three keys
 * in a fixed order.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WeighReportResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeighReportResponse>() {
    /**
     * The order here sets the indexes selectName returns: 0 is ok, 1 is status and 2 is
     * reportedAt, so the when branches below must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "status", "reportedAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "ok")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<WeighReportResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WeighReportResponse)"

    override fun fromJson(reader: JsonReader): WeighReportResponse {
        var ok: Boolean? = null
        var status: String? = null
        var reportedAt: String? = null
        // All bits start set. Bit 1 is cleared when status is read and bit 2 when reportedAt is
        // read, while ok clears no bit because a missing ok throws instead.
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
                    // 'ok' declared non-nullable but received `null`. Fail immediately.
                    ok = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ok", "ok", reader)
                }
                1 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    reportedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, so both optional keys were seen;
        // {"ok":true,"status":"A"} gives -3 and takes the reflective path below, where the
        // still-set bit 2 tells the default-argument constructor to use reportedAt's default.
        if (mask == -7) {
            return WeighReportResponse(
                ok = ok ?: throw Util.missingProperty("ok", "ok", reader),
                status = status,
                reportedAt = reportedAt
            )
        }

        val localConstructorRef = this.constructorRef
        val constructor = localConstructorRef
                ?: WeighReportResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return constructor.newInstance(ok ?: throw Util.missingProperty("ok", "ok", reader),
                status, reportedAt, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: WeighReportResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable"
                    + " values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("reportedAt")
        nullableStringAdapter.toJson(writer, value_.reportedAt)
        writer.endObject()
    }
}
