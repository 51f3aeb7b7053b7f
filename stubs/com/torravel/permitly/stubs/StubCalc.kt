// Stand-in for the app's backend: the stub's simple arithmetic for routes (straight lines),
// permit checks against fixed legal limits with made-up fees, and truck rates. Not real rules.
package com.torravel.permitly.stubs

import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object Calc {
    const val ROAD_FACTOR = 1.2        // straight-line miles times this gives "road" miles
    const val AVG_MPH = 50.0
    const val SAMPLE_MILES = 15.0      // route points are about this far apart
    const val POI_RADIUS_MILES = 15.0

    // Legal limits without a permit (feet, pounds).
    const val MAX_WIDTH = 8.5
    const val MAX_HEIGHT = 13.5
    const val MAX_LENGTH = 53.0
    const val MAX_WEIGHT = 80000.0

    const val SERVICE_FEE_PER_PERMIT = 35
    const val PILOT_PER_MILE = 1.75    // per pilot car
    const val POLICE_PER_HOUR = 125.0
    const val ANNUAL_MULTIPLIER = 10

    val RATE_RPM = mapOf("std" to 2.85, "oswt" to 3.85, "hh" to 6.25, "sl" to 9.5, "wind" to 7.25)
    const val MPG = 6.0
    const val FUEL_PRICE = 4.0         // USD per gallon

    fun miles(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 3958.8
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * r * asin(sqrt(a))
    }

    fun round1(x: Double) = (x * 10).roundToInt() / 10.0
    fun round2(x: Double) = (x * 100).roundToInt() / 100.0

    class Route(val miles: Double, val hours: Double, val lonLat: List<List<Double>>)

    /** Straight lines between consecutive (lat, lon) stops, sampled about every [SAMPLE_MILES]. */
    fun route(stops: List<Pair<Double, Double>>): Route {
        val coords = mutableListOf(listOf(stops[0].second, stops[0].first))
        var straight = 0.0
        for ((a, b) in stops.zipWithNext()) {
            val d = miles(a.first, a.second, b.first, b.second)
            straight += d
            val steps = maxOf(1, ceil(d / SAMPLE_MILES).toInt())
            for (i in 1..steps) {
                val f = i.toDouble() / steps
                val lat = a.first + (b.first - a.first) * f
                val lon = a.second + (b.second - a.second) * f
                coords += listOf(Math.round(lon * 1e5) / 1e5, Math.round(lat * 1e5) / 1e5)
            }
        }
        val road = straight * ROAD_FACTOR
        return Route(round1(road), round1(road / AVG_MPH), coords)
    }

    class Dims(val len: Double, val wid: Double, val hgt: Double, val ovf: Double, val ovr: Double,
               val wgt: Double, val axl: Int, val ltype: String) {
        fun toMap() = mapOf("len" to len, "wid" to wid, "hgt" to hgt, "ovf" to ovf, "ovr" to ovr,
            "wgt" to wgt, "axl" to axl, "ltype" to ltype)
    }

    /** Dimensions in feet (len/wid/hgt and the overhangs ovf/ovr) and pounds (wgt), as the app sends them. */
    fun dims(m: Map<String, Any?>): Dims {
        val d = Dims(m.num("len"), m.num("wid"), m.num("hgt"), m.num("ovf"), m.num("ovr"), m.num("wgt"),
            m.num("axl").toInt(), m.str("ltype"))
        if (listOf(d.len, d.wid, d.hgt, d.ovf, d.ovr, d.wgt).any { it < 0 } || d.axl < 0) fail(400, "Dimensions must not be negative")
        return d
    }

    private fun check(v: Double, limit: Double, label: String, unit: String) =
        mapOf("val" to v, "limit" to limit, "label" to label, "unit" to unit)

    private fun money(x: Double) = "$" + "%.2f".format(java.util.Locale.US, x)

    /** One StateAnalysisDto; [info] null means the state is not in states.tsv (a placeholder). */
    fun analyse(code: String, info: StateInfo?, d: Dims, isAnnual: Boolean): Map<String, Any?> {
        val over = buildList {
            if (d.wid > MAX_WIDTH) add("width ${d.wid} ft > $MAX_WIDTH ft")
            if (d.hgt > MAX_HEIGHT) add("height ${d.hgt} ft > $MAX_HEIGHT ft")
            if (d.len > MAX_LENGTH) add("length ${d.len} ft > $MAX_LENGTH ft")
        }
        val isOS = over.isNotEmpty()
        val isOW = d.wgt > MAX_WEIGHT
        val superload = d.wid > 16 || d.hgt > 16 || d.wgt > 200000
        val annual = isAnnual && !superload
        val times = if (annual) ANNUAL_MULTIPLIER else 1
        val osFee = if (isOS && info != null) info.osFee * times else null
        val owFee = if (isOW && info != null) round2((info.owBase + ceil((d.wgt - MAX_WEIGHT) / 10000) * 10) * times) else null
        val bundled = info != null && info.bundled && isOS && isOW
        val stateFee = if (bundled) maxOf(osFee!!.toDouble(), owFee!!) else (osFee ?: 0) + (owFee ?: 0.0)
        val needsPermit = isOS || isOW
        val notes = buildList {
            if (d.ovf > 0 || d.ovr > 0) add("Overhang front ${d.ovf} ft, rear ${d.ovr} ft: flags and lights required")
            if (isAnnual && superload) add("Superloads need single-trip permits; annual not available")
            if (annual && needsPermit) add("Annual permit fees")
            if (info != null && !info.verified) add("Fees for this state are not verified")
        }
        return mapOf(
            "code" to code, "name" to (info?.name ?: code),
            "checks" to mapOf(
                "width" to check(d.wid, MAX_WIDTH, "Width", "ft"),
                "height" to check(d.hgt, MAX_HEIGHT, "Height", "ft"),
                "length" to check(d.len, MAX_LENGTH, "Length", "ft"),
                "weight" to check(d.wgt, MAX_WEIGHT, "Weight", "lb"),
            ),
            "isOS" to isOS, "isOW" to isOW, "needsPermit" to needsPermit, "isSuperload" to superload,
            "pilotRear" to (d.wid > 12 || d.len > 110), "pilotFront" to (d.wid > 14 || d.hgt > 15),
            "needsPolice" to (d.wid > 16),
            "osFee" to osFee, "osMessage" to if (isOS) "Oversize: " + over.joinToString(", ") else null,
            "owFee" to owFee, "owMessage" to if (isOW) "Overweight: ${d.wgt.roundToInt()} lb > ${MAX_WEIGHT.roundToInt()} lb" else null,
            "owBundled" to bundled,
            "stateFee" to if (info == null) 0.0 else round2(stateFee),
            "feeLabel" to when {
                info == null -> "Fees not on file"
                !needsPermit -> "No permit needed"
                else -> money(stateFee) + listOfNotNull(if (bundled) "one OS/OW permit" else null, if (annual) "annual" else null)
                    .joinToString(", ").let { if (it.isEmpty()) "" else " ($it)" }
            },
            "notes" to notes.joinToString("; ").ifEmpty { null },
            "placeholder" to (info == null), "unverified" to (info != null && !info.verified),
            "status" to when {
                info == null -> "PLACEHOLDER"
                superload -> "SUPERLOAD"
                needsPermit -> "PERMIT_REQUIRED"
                else -> "LEGAL"
            },
        )
    }

    /** analyses + PermitCostsDto for a whole trip. */
    fun permit(states: List<String>, table: Map<String, StateInfo>, d: Dims, miles: Double, hours: Double, isAnnual: Boolean)
        : Pair<List<Map<String, Any?>>, Map<String, Any?>> {
        val analyses = states.map { analyse(it, table[it], d, isAnnual) }
        val real = analyses.filter { it["placeholder"] == false }
        val rear = analyses.any { it["pilotRear"] == true }
        val front = analyses.any { it["pilotFront"] == true }
        val police = analyses.any { it["needsPolice"] == true }
        val stateFees = round2(real.sumOf { it["stateFee"] as Double })
        val serviceFee = SERVICE_FEE_PER_PERMIT * real.count { it["needsPermit"] == true }
        val pilotCost = ((if (rear) 1 else 0) + (if (front) 1 else 0)) * (PILOT_PER_MILE * miles).roundToInt()
        val escortCost = if (police) (POLICE_PER_HOUR * hours).roundToInt() else 0
        val costs = mapOf(
            "totalStateFees" to stateFees, "serviceFee" to serviceFee, "pilotCost" to pilotCost,
            "escortCost" to escortCost, "grandTotal" to round2(stateFees + serviceFee + pilotCost + escortCost),
            "maxPilotRear" to rear, "maxPilotFront" to front, "needsPolice" to police,
            "excludedPlaceholderStates" to analyses.filter { it["placeholder"] == true }.map { it["code"] },
        )
        return analyses to costs
    }

    /** RateResultDto: rpm from the load type (or the override), fuel at a fixed mpg and price. */
    fun rate(loadType: String, rpmOverride: Double?, miles: Double, dispatchFeePct: Double): Map<String, Any?> {
        val rpm = rpmOverride?.takeIf { it > 0 } ?: RATE_RPM[loadType] ?: fail(400, "Unknown loadType: $loadType")
        val gross = rpm * miles
        val fee = gross * dispatchFeePct / 100
        val fuel = miles / MPG * FUEL_PRICE
        return mapOf(
            "rpm" to round2(rpm), "gross" to gross.roundToInt(), "dispatchFee" to fee.roundToInt(),
            "carrierNet" to (gross - fee).roundToInt(), "mpg" to MPG, "fuelCost" to fuel.roundToInt(),
            "takeHome" to (gross - fee - fuel).roundToInt(),
        )
    }
}
