// Stand-in for the app's backend: calculation and quote endpoints of the stub server
// (permit-calc with the free trial, rate-calc, saved quotes, their PDF, and the dashboard).
package com.torravel.permitly.stubs

import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import kotlin.math.roundToInt
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts

private const val PAGE_SIZE = 20

private fun StubState.refuseLocked(u: User) {
    if (isLocked(u)) fail(403, "Your account is locked. Contact support.")
}

/** The permit inputs shared by permit-calc and PERMIT quotes; states are trimmed, upper-cased and de-duplicated. */
private class PermitInput(m: Map<String, Any?>) {
    val stops = stops(m.list("stops"))
    val states = m.list("states").map { (it as? String)?.trim()?.uppercase() ?: fail(400, "states must be strings") }
        .filter { it.isNotEmpty() }.distinct().ifEmpty { fail(400, "At least one state is required") }
    val dims = Calc.dims(m.obj("dimensions"))
    val miles = m.num("miles").also { if (it < 0) fail(400, "miles must not be negative") }
    val hours = m.num("hours").also { if (it < 0) fail(400, "hours must not be negative") }
    val isAnnual = m.bool("isAnnual", false)
}

private class RateInput(m: Map<String, Any?>, val origin: String, val destination: String) {
    val miles = m.num("miles").also { if (it < 0) fail(400, "miles must not be negative") }
    val hours = m.num("hours")
    val loadType = m.str("loadType")
    val rpmOverride = m.optNum("rpmOverride")
    val pct = m.num("dispatchFeePct").also { if (it !in 0.0..100.0) fail(400, "dispatchFeePct must be 0 to 100") }
    val result = Calc.rate(loadType, rpmOverride, miles, pct)
}

/** Counts against the free trial: non-Pro users get freeLimit calculations, then 402. */
fun StubState.permitCalc(req: Req): Res {
    val u = req.me
    refuseLocked(u)
    val input = PermitInput(req.json)
    val pro = isPro(u)
    if (!pro && u.trialCalcsUsed >= freeLimit) {
        fail(402, "Your $freeLimit free calculations are used up. Please upgrade to keep calculating.")
    }
    val (analyses, costs) = Calc.permit(input.states, stateTable, input.dims, input.miles, input.hours, input.isAnnual)
    if (!pro) u.trialCalcsUsed++
    return json(mapOf("ok" to true, "analyses" to analyses, "costs" to costs, "miles" to input.miles,
        "hours" to input.hours, "isPro" to pro, "remaining" to remaining(u)))
}

/** Does not count against the trial. */
fun StubState.rateCalc(req: Req): Res {
    val u = req.me
    refuseLocked(u)
    val input = RateInput(req.json, req.json.str("origin"), req.json.str("destination"))
    return json(mapOf("ok" to true, "result" to input.result, "isPro" to isPro(u), "remaining" to remaining(u)))
}

// ── quotes ────────────────────────────────────────────────────────────────────────────────────

private fun summary(q: Quote) = mapOf(
    "id" to q.id, "name" to q.name, "kind" to q.kind, "total" to q.total, "originName" to q.originName,
    "destName" to q.destName, "createdAt" to iso(q.createdAt), "updatedAt" to q.updatedAt?.let(::iso),
)

private fun StubState.ownQuote(req: Req): Quote =
    quotes.firstOrNull { it.id == req.params["id"] && it.userId == req.me.id } ?: fail(404, "Quote not found")

private fun stopName(s: Triple<Double, Double, String?>) = s.third?.takeIf { it.isNotBlank() } ?: "%.4f, %.4f".format(java.util.Locale.US, s.first, s.second)

/** Both kinds; the result is computed again here from the input, never taken from the client. */
fun StubState.createQuote(req: Req): Res {
    val u = req.me
    refuseLocked(u)
    val m = req.json
    val kind = (m.optStr("kind") ?: if (m.containsKey("stops")) "PERMIT" else "RATE").trim().uppercase()
    val name = m.str("name").trim().ifEmpty { fail(400, "name is required") }
    val coords = m.optCoords("routeCoords")
    val seq = nextSeq()
    val quote = when (kind) {
        "PERMIT" -> {
            val p = PermitInput(m)
            val (analyses, costs) = Calc.permit(p.states, stateTable, p.dims, p.miles, p.hours, p.isAnnual)
            Quote(seq, "q$seq", u.id, name, kind, (costs["grandTotal"] as Double).roundToInt(),
                p.stops.firstOrNull()?.let(::stopName), p.stops.lastOrNull()?.let(::stopName), Instant.now(), null, coords,
                mapOf("miles" to p.miles, "hours" to p.hours, "states" to p.states, "dimensions" to p.dims.toMap(),
                    "isAnnual" to p.isAnnual, "stops" to p.stops.map { mapOf("lat" to it.first, "lon" to it.second, "name" to it.third) }),
                mapOf("analyses" to analyses, "costs" to costs))
        }
        "RATE" -> {
            val r = RateInput(m, m.str("origin").trim(), m.str("destination").trim())
            Quote(seq, "q$seq", u.id, name, kind, r.result["takeHome"] as Int, r.origin, r.destination, Instant.now(), null, coords,
                mapOf("miles" to r.miles, "hours" to r.hours, "dispatchFeePct" to r.pct, "loadType" to r.loadType,
                    "rpmOverride" to r.rpmOverride, "origin" to r.origin, "destination" to r.destination),
                r.result)
        }
        else -> fail(400, "kind must be PERMIT or RATE")
    }
    quotes += quote
    return json(mapOf("ok" to true, "quote" to summary(quote)))
}

/** Newest first, 20 a page; q matches name or places case-insensitively; the cursor encodes the last quote shown. */
fun StubState.listQuotes(req: Req): Res {
    val q = req.query["q"]?.trim().orEmpty()
    val after = req.query["cursor"]?.takeIf { it.isNotEmpty() }?.let {
        runCatching { String(Base64.getUrlDecoder().decode(it)).removePrefix("after:").toInt() }.getOrNull()
            ?: fail(400, "Invalid cursor")
    }
    val matches = quotes.asReversed().filter { it.userId == req.me.id }
        .filter { after == null || it.seq < after }
        .filter { x -> q.isEmpty() || listOfNotNull(x.name, x.originName, x.destName).any { it.contains(q, ignoreCase = true) } }
    val page = matches.take(PAGE_SIZE)
    val next = if (matches.size > PAGE_SIZE) Base64.getUrlEncoder().withoutPadding().encodeToString("after:${page.last().seq}".toByteArray()) else null
    return json(mapOf("quotes" to page.map(::summary), "nextCursor" to next))
}

fun StubState.getQuote(req: Req): Res {
    val q = ownQuote(req)
    return json(mapOf("quote" to summary(q) - "updatedAt" + mapOf("routeCoords" to q.routeCoords, "input" to q.input, "result" to q.result)))
}

fun StubState.renameQuote(req: Req): Res {
    val q = ownQuote(req)
    q.name = req.json.str("name").trim().ifEmpty { fail(400, "name must not be blank") }
    q.updatedAt = Instant.now()
    return okJson()
}

fun StubState.deleteQuote(req: Req): Res {
    quotes.remove(ownQuote(req))
    return okJson()
}

fun StubState.quotePdf(req: Req): Res {
    val q = ownQuote(req)
    return bytes(quotePdfBytes(q), "application/pdf", mapOf("Content-Disposition" to "attachment; filename=\"quote-${q.id}.pdf\""))
}

fun StubState.dashboard(req: Req): Res {
    val u = req.me
    val mine = quotes.filter { it.userId == u.id }.asReversed()
    val permits = mine.filter { it.kind == "PERMIT" }
    val since = Instant.now().minus(30, ChronoUnit.DAYS)
    val preview = mine.firstOrNull { it.routeCoords != null }
    return json(mapOf(
        "status" to mapOf("isPro" to isPro(u), "remaining" to remaining(u)),
        "freeLimit" to freeLimit,
        "usage" to if (isPro(u)) null else mapOf("used" to u.trialCalcsUsed, "limit" to freeLimit),
        "stats" to mapOf(
            "totalQuotes" to mine.size, "quotesLast30Days" to mine.count { it.createdAt.isAfter(since) },
            "permitQuotedValue" to permits.sumOf { it.total },
            "avgPermitQuote" to if (permits.isEmpty()) 0 else permits.sumOf { it.total } / permits.size,
        ),
        "recent" to mine.take(5).map(::summary),
        "routePreview" to preview?.let {
            mapOf("id" to it.id, "name" to it.name, "total" to it.total, "originName" to it.originName,
                "destName" to it.destName, "routeCoords" to it.routeCoords)
        },
    ))
}

// ── PDF ───────────────────────────────────────────────────────────────────────────────────────

/** A one-or-more page PDF: name, kind, places, figures and (for permits) the per-state fees. Money has no thousands separator. */
@Suppress("UNCHECKED_CAST")
fun quotePdfBytes(q: Quote): ByteArray = PDDocument().use { doc ->
    val regular = PDType1Font(Standard14Fonts.FontName.HELVETICA)
    val bold = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)
    var stream: PDPageContentStream? = null
    var y = 0f
    fun line(text: String, font: PDFont = regular, size: Float = 11f) {
        if (stream == null || y < 60f) {
            stream?.close()
            val page = PDPage(PDRectangle.LETTER).also { doc.addPage(it) }
            stream = PDPageContentStream(doc, page)
            y = 730f
        }
        stream!!.beginText()
        stream!!.setFont(font, size)
        stream!!.newLineAtOffset(56f, y)
        stream!!.showText(printable(text, font))
        stream!!.endText()
        y -= size + 7f
    }
    fun num(x: Any?) = "%.2f".format(java.util.Locale.US, (x as Number).toDouble())

    line("Quote: ${q.name}", bold, 16f)
    line("Kind: ${q.kind}")
    line("From: ${q.originName ?: "-"}   To: ${q.destName ?: "-"}")
    line("Created: ${iso(q.createdAt)}")
    line("Miles: ${q.input["miles"]}   Hours: ${q.input["hours"]}")
    line("")
    if (q.kind == "PERMIT") {
        line("Per-state fees", bold, 12f)
        for (a in q.result["analyses"] as List<Map<String, Any?>>) {
            line("${a["code"]}  ${a["name"]}:  $${num(a["stateFee"])}  (${a["status"]}, ${a["feeLabel"]})")
        }
        val c = q.result["costs"] as Map<String, Any?>
        line("")
        line("State fees: $${num(c["totalStateFees"])}")
        line("Service fee: $${c["serviceFee"]}   Pilot cars: $${c["pilotCost"]}   Police escort: $${c["escortCost"]}")
    } else {
        val r = q.result
        line("Rate: $${num(r["rpm"])}/mi   Gross: $${r["gross"]}   Dispatch fee: $${r["dispatchFee"]}")
        line("Carrier net: $${r["carrierNet"]}   Fuel: $${r["fuelCost"]} at ${r["mpg"]} mpg")
    }
    line("")
    line("Total: $${q.total}", bold, 14f)
    stream?.close()
    ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
}

/** The standard fonts only cover WinAnsi; arrows become "->", anything else unprintable "?". */
private fun printable(text: String, font: PDFont): String = text.replace("→", "->").map { c ->
    if (runCatching { font.encode(c.toString()) }.isSuccess) c else '?'
}.joinToString("")
