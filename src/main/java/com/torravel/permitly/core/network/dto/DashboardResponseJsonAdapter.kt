/*
 * Converts JSON objects to and from DashboardResponse with Moshi, delegating each of the six
 * properties to a child adapter fetched from the Moshi instance at construction. fromJson accepts
 * keys in any order, skips unknown ones, and records in mask0 which properties appeared. When all
 * six appeared it calls the constructor directly; otherwise it calls a reflectively found
 * synthetic constructor, cached in constructorRef, which substitutes the declared defaults for the
 * rest. An explicit JSON null for "status", "freeLimit", "stats" or "recent" throws instead of
 * falling back to a default, while "usage" and "routePreview" accept null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "USELESS_CAST")
class DashboardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardResponse>() {

    /**
     * Each name's position is both the index selectName returns and the mask bit its branch
     * clears, from status at bit 0 to routePreview at bit 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "freeLimit",
        "usage", "stats", "recent", "routePreview")

    private val dashboardStatusDtoAdapter: JsonAdapter<DashboardStatusDto> =
            moshi.adapter(DashboardStatusDto::class.java, emptySet(), "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "freeLimit")

    private val nullableUsageDtoAdapter: JsonAdapter<UsageDto?> =
            moshi.adapter(UsageDto::class.java, emptySet(), "usage")

    private val dashboardStatsDtoAdapter: JsonAdapter<DashboardStatsDto> =
            moshi.adapter(DashboardStatsDto::class.java, emptySet(), "stats")

    /**
     * Built from a parameterized List type, so each element is converted by whatever
     * QuoteSummaryDto adapter Moshi resolves.
     */
    private val listOfQuoteSummaryDtoAdapter: JsonAdapter<List<QuoteSummaryDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, QuoteSummaryDto::class.java),
            emptySet(), "recent")

    private val nullableRoutePreviewDtoAdapter: JsonAdapter<RoutePreviewDto?> =
            moshi.adapter(RoutePreviewDto::class.java, emptySet(), "routePreview")

    @Volatile
    private var constructorRef: Constructor<DashboardResponse>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DashboardResponse").append(')') }

    override fun fromJson(reader: JsonReader): DashboardResponse {
        var status: DashboardStatusDto? = null
        // Starts at 0, not null, because it feeds a primitive int parameter of the synthetic
        // constructor; if "freeLimit" never appears, bit 1 stays set and that constructor uses the
        // declared default of 5.
        var freeLimit: Int? = 0
        var usage: UsageDto? = null
        var stats: DashboardStatsDto? = null
        var recent: List<QuoteSummaryDto>? = null
        var routePreview: RoutePreviewDto? = null
        // Every bit starts set, and each recognised key clears its own bit; any bit still set
        // tells the synthetic constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and its mask bit is already clear.
            when (reader.selectName(options)) {
                0 -> {
                    // status was declared non-nullable, but Moshi can still produce a null value
                    //         in edge cases
                    status = dashboardStatusDtoAdapter.fromJson(reader) ?:
                            throw unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // freeLimit was declared non-nullable, but Moshi can still produce a null
                    //         value in edge cases
                    freeLimit = intAdapter.fromJson(reader) ?:
                            throw unexpectedNull("freeLimit", "freeLimit", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    usage = nullableUsageDtoAdapter.fromJson(reader)
                    // Cleared even for JSON null, so an explicit null is kept as null rather than
                    // treated as absent.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // stats was declared non-nullable, but Moshi can still produce a null value
                    //         in edge cases
                    stats = dashboardStatsDtoAdapter.fromJson(reader) ?:
                            throw unexpectedNull("stats", "stats", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // recent was declared non-nullable, but Moshi can still produce a null value
                    //         in edge cases
                    recent = listOfQuoteSummaryDtoAdapter.fromJson(reader) ?:
                            throw unexpectedNull("recent", "recent", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    routePreview = nullableRoutePreviewDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has bits 0 to 5 all clear, which happens only when all six keys were read.
        // Example: a body with only "status" and "recent" leaves mask0 at 0xffffffee, so the
        // reflective path runs and freeLimit, usage, stats and routePreview take their defaults.
        return if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DashboardResponse(
                status = status as DashboardStatusDto,
                freeLimit = freeLimit as Int,
                usage = usage,
                stats = stats as DashboardStatsDto,
                recent = recent as List<QuoteSummaryDto>,
                routePreview = routePreview)
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?:
                    (DashboardResponse::class.java.getDeclaredConstructor(DashboardStatusDto::class.java,
                    Int::class.javaPrimitiveType, UsageDto::class.java,
                    DashboardStatsDto::class.java, List::class.java, RoutePreviewDto::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }))
                    .newInstance(
                 status,
                 freeLimit,
                 usage,
                 stats,
                 recent,
                 routePreview,
                 mask0,
                 null
            )
        }
    }

    /**
     * Writes the six keys in declaration order through the same child adapters used for reading.
     */
    override fun toJson(writer: JsonWriter, value_: DashboardResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        dashboardStatusDtoAdapter.toJson(writer, value_.status)
        writer.name("freeLimit")
        intAdapter.toJson(writer, value_.freeLimit)
        writer.name("usage")
        nullableUsageDtoAdapter.toJson(writer, value_.usage)
        writer.name("stats")
        dashboardStatsDtoAdapter.toJson(writer, value_.stats)
        writer.name("recent")
        listOfQuoteSummaryDtoAdapter.toJson(writer, value_.recent)
        writer.name("routePreview")
        nullableRoutePreviewDtoAdapter.toJson(writer, value_.routePreview)
        writer.endObject()
    }
}
