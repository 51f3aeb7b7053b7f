// Stand-in for the app's backend: account endpoints of the stub server: me, pricing, payments,
// company profile, feedback, and the staff-only admin endpoints.
package com.torravel.permitly.stubs

import java.time.Instant
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

fun StubState.me(req: Req): Res {
    val u = req.me
    return json(mapOf("user" to userDto(u), "isPro" to isPro(u), "remaining" to remaining(u), "status" to u.status))
}

fun StubState.pricing(req: Req): Res {
    val (code, region) = region(req.query["region"])
    return json(region + mapOf("region" to code, "freeLimit" to freeLimit))
}

// ── payments ──────────────────────────────────────────────────────────────────────────────────

private fun paymentDto(p: Payment) = mapOf(
    "id" to p.id, "planName" to p.planName, "methodLabel" to p.methodLabel, "amountLabel" to p.amountLabel,
    "txnId" to p.txnId, "status" to p.status, "note" to p.note, "createdAt" to iso(p.createdAt),
)

/** Multipart plan, method, txnId and an optional receipt file; plan and method must be in one region of pricing.json. */
@Suppress("UNCHECKED_CAST")
fun StubState.submitPayment(req: Req): Res {
    val planId = req.field("plan").orEmpty()
    val methodId = req.field("method").orEmpty().uppercase()
    val txnId = req.field("txnId").orEmpty()
    if (txnId.isEmpty()) fail(400, "txnId is required")
    val region = regionNames().map { region(it).second }
        .firstOrNull { r -> (r["methods"] as List<Map<String, Any?>>).any { it["id"] == methodId } }
        ?: fail(400, "Unknown payment method: $methodId")
    val method = (region["methods"] as List<Map<String, Any?>>).first { it["id"] == methodId }
    val plan = (region["plans"] as List<Map<String, Any?>>).firstOrNull { it["id"] == planId } ?: fail(400, "Unknown plan: $planId")
    val receipt = req.file("receipt")
    val payment = Payment(
        "p${nextSeq()}", req.me.id, plan["name"] as String, (plan["days"] as Number?)?.toInt(), plan["isLifetime"] == true,
        method["label"] as String, plan["priceLabel"] as String, txnId, Instant.now(),
        receipt?.data, receipt?.contentType ?: receipt?.let { "application/octet-stream" },
    )
    payments += payment
    return json(mapOf("ok" to true, "payment" to paymentDto(payment)))
}

fun StubState.myPayments(req: Req): Res =
    json(mapOf("payments" to payments.filter { it.userId == req.me.id }.asReversed().map(::paymentDto)))

fun StubState.adminPayments(req: Req): Res {
    val filter = req.query["status"]?.trim()?.uppercase()?.ifEmpty { null } ?: "PENDING"
    val rows = payments.filter { filter == "ALL" || it.status == filter }.asReversed().map { p ->
        paymentDto(p) + mapOf("email" to users[p.userId]?.email.orEmpty(), "decidedAt" to p.decidedAt?.let(::iso),
            "hasReceipt" to (p.receipt != null))
    }
    return json(mapOf("payments" to rows))
}

/** approve makes the payer Pro for the plan's days (lifetime: no expiry); reject keeps the note. */
fun StubState.decidePayment(req: Req): Res {
    val p = payments.firstOrNull { it.id == req.params["id"] } ?: fail(404, "Payment not found")
    val action = req.json.str("action").trim().lowercase()
    if (action != "approve" && action != "reject") fail(400, "action must be approve or reject")
    if (p.status != "PENDING") fail(409, "Payment already ${p.status.lowercase()}")
    val now = Instant.now()
    p.status = if (action == "approve") "APPROVED" else "REJECTED"
    p.note = req.json.optStr("note")?.trim()?.ifEmpty { null }
    p.decidedAt = now
    if (action == "approve") users[p.userId]?.let { u ->
        u.status = "ACTIVE"
        u.expiresAt = if (p.lifetime || p.planDays == null) null else now.plus(p.planDays.toLong(), ChronoUnit.DAYS)
    }
    return okJson()
}

fun StubState.receipt(req: Req): Res {
    val p = payments.firstOrNull { it.id == req.params["id"] } ?: fail(404, "Payment not found")
    return bytes(p.receipt ?: fail(404, "No receipt"), p.receiptType ?: "application/octet-stream")
}

// ── customers ─────────────────────────────────────────────────────────────────────────────────

fun StubState.customers(req: Req): Res {
    val rows = users.values.filter { it.role != "STAFF" }.reversed().map { u ->
        mapOf(
            "id" to u.id, "email" to u.email, "createdAt" to iso(u.createdAt),
            "customerStatus" to mapOf("status" to u.status, "trialCalcsUsed" to u.trialCalcsUsed, "expiresAt" to u.expiresAt?.let(::iso)),
            "_count" to mapOf("quotes" to quotes.count { it.userId == u.id }),
        )
    }
    return json(mapOf("customers" to rows))
}

/** Stores the status upper-cased and expiresAt as given (null = none); TRIAL also resets the used calculations. */
fun StubState.setStatus(req: Req): Res {
    val u = users[req.json.str("userId")]?.takeIf { it.role != "STAFF" } ?: fail(404, "Customer not found")
    val status = req.json.str("status").trim().uppercase()
    if (status !in setOf("TRIAL", "ACTIVE", "SUSPENDED", "REVOKED")) fail(400, "status must be TRIAL, ACTIVE, SUSPENDED or REVOKED")
    val expires = req.json.optStr("expiresAt")?.takeIf { it.isNotBlank() }?.let {
        try { Instant.parse(it) } catch (e: DateTimeParseException) { fail(400, "expiresAt must be an ISO-8601 instant") }
    }
    u.status = status
    u.expiresAt = expires
    if (status == "TRIAL") u.trialCalcsUsed = 0
    return okJson()
}

// ── company ───────────────────────────────────────────────────────────────────────────────────

private fun companyBody(u: User) = mapOf("company" to mapOf(
    "name" to u.companyName, "address" to u.companyAddress, "phone" to u.companyPhone,
    "email" to u.companyEmail, "hasLogo" to (u.logo != null),
))

fun StubState.company(req: Req): Res = json(companyBody(req.me))

/** Multipart name/address/phone/email, optional logo file, optional removeLogo=1 (ignored when a logo comes along). */
fun StubState.saveCompany(req: Req): Res {
    val u = req.me
    val name = req.field("name").orEmpty()
    if (name.isEmpty()) fail(400, "Company name is required")
    val logo = req.parts.firstOrNull { it.name == "logo" && it.data.isNotEmpty() }
    if (logo != null && logo.data.size > 1024 * 1024) fail(400, "The logo must be under 1 MB")
    u.companyName = name
    u.companyAddress = req.field("address").orEmpty()
    u.companyPhone = req.field("phone").orEmpty()
    u.companyEmail = req.field("email").orEmpty()
    if (logo != null) {
        u.logo = logo.data
        u.logoType = logo.contentType ?: "application/octet-stream"
    } else if (req.field("removeLogo") in setOf("1", "true")) {
        u.logo = null
        u.logoType = null
    }
    return json(companyBody(u))
}

fun StubState.companyLogo(req: Req): Res {
    val u = req.me
    return bytes(u.logo ?: fail(404, "No logo"), u.logoType ?: "application/octet-stream")
}

// ── feedback ──────────────────────────────────────────────────────────────────────────────────

/** Public; kept with the user when a valid bearer came along, otherwise with the typed email only. */
fun StubState.submitFeedback(req: Req): Res {
    val category = req.field("category").orEmpty()
    val message = req.field("message").orEmpty()
    if (category.isEmpty() || message.isEmpty()) fail(400, "category and message are required")
    val rating = req.field("rating")?.takeIf { it.isNotEmpty() }?.let {
        it.toIntOrNull()?.takeIf { r -> r in 1..5 } ?: fail(400, "rating must be 1 to 5")
    }
    val shot = req.file("screenshot")
    feedback += Feedback("f${nextSeq()}", category, rating, message, req.field("email")?.ifEmpty { null }, req.user?.id,
        shot?.data, shot?.contentType ?: shot?.let { "application/octet-stream" }, Instant.now())
    return okJson()
}

fun StubState.adminFeedback(req: Req): Res = json(mapOf("feedback" to feedback.asReversed().map { f ->
    mapOf(
        "id" to f.id, "category" to f.category, "rating" to f.rating, "message" to f.message, "email" to f.email,
        "screenshotUrl" to f.screenshot?.let { "${req.baseUrl}admin/feedback/${f.id}/screenshot" },
        "reviewed" to f.reviewed, "createdAt" to iso(f.createdAt),
        "user" to f.userId?.let { users[it] }?.let { mapOf("email" to it.email) },
    )
}))

fun StubState.markReviewed(req: Req): Res {
    val f = feedback.firstOrNull { it.id == req.json.str("id") } ?: fail(404, "Feedback not found")
    f.reviewed = req.json.bool("reviewed")
    return okJson()
}

fun StubState.screenshot(req: Req): Res {
    val f = feedback.firstOrNull { it.id == req.params["id"] } ?: fail(404, "Feedback not found")
    return bytes(f.screenshot ?: fail(404, "No screenshot"), f.screenshotType ?: "application/octet-stream")
}
