// Stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1 for tests and local runs.
// This file holds the server lifecycle, the route table, and the auth and public endpoints.
package com.torravel.permitly.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.concurrent.withLock

class StubServer(val accessTokenTtlSeconds: Long = 900, dataDir: File = File("stubs/data")) {
    private val logLines = mutableListOf<String>()
    private val state = StubState(dataDir, accessTokenTtlSeconds, ::logLine)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** "http://127.0.0.1:<port>/api/"; only valid after [start]. */
    val baseUrl: String
        get() = "http://127.0.0.1:${(server ?: error("StubServer not started")).address.port}/api/"

    /** Lines the stub logged (also printed to stdout), such as `password reset token for <email>: <token>`. */
    val log: List<String> get() = synchronized(logLines) { logLines.toList() }

    fun start(): StubServer {
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/api/") { handle(it) }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        logLine("stub server listening on $baseUrl")
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
    }

    /** The newest reset token logged for [email], or null. */
    fun resetTokenFor(email: String): String? {
        val prefix = "password reset token for ${email.trim().lowercase()}: "
        return log.lastOrNull { it.startsWith(prefix) }?.removePrefix(prefix)
    }

    private fun logLine(line: String) {
        synchronized(logLines) { logLines += line }
        println("[stub] $line")
    }

    private enum class Access { PUBLIC, USER, STAFF }

    private class Route(val method: String, pattern: String, val access: Access, val handler: StubState.(Req) -> Res) {
        val segments = pattern.split('/')
    }

    private val routes = listOf(
        Route("POST", "auth/signup", Access.PUBLIC) { signup(it) },
        Route("POST", "auth/login", Access.PUBLIC) { login(it) },
        Route("POST", "auth/refresh", Access.PUBLIC) { refresh(it) },
        Route("POST", "auth/logout", Access.PUBLIC) { logout(it) },
        Route("POST", "auth/forgot-password", Access.PUBLIC) { forgotPassword(it) },
        Route("POST", "auth/reset-password", Access.PUBLIC) { resetPassword(it) },
        Route("GET", "geocode", Access.PUBLIC) { geocode(it) },
        Route("POST", "route", Access.PUBLIC) { route(it) },
        Route("POST", "poi", Access.PUBLIC) { poi(it) },
        Route("POST", "weigh-stations/report", Access.PUBLIC) { weighReport(it) },
        Route("POST", "feedback", Access.PUBLIC) { submitFeedback(it) },
        Route("GET", "pricing", Access.PUBLIC) { pricing(it) },
        Route("GET", "me", Access.USER) { me(it) },
        Route("POST", "permit-calc", Access.USER) { permitCalc(it) },
        Route("POST", "rate-calc", Access.USER) { rateCalc(it) },
        Route("POST", "quotes", Access.USER) { createQuote(it) },
        Route("GET", "quotes", Access.USER) { listQuotes(it) },
        Route("GET", "quotes/{id}", Access.USER) { getQuote(it) },
        Route("PATCH", "quotes/{id}", Access.USER) { renameQuote(it) },
        Route("DELETE", "quotes/{id}", Access.USER) { deleteQuote(it) },
        Route("GET", "quotes/{id}/pdf", Access.USER) { quotePdf(it) },
        Route("GET", "dashboard", Access.USER) { dashboard(it) },
        Route("POST", "payments", Access.USER) { submitPayment(it) },
        Route("GET", "payments", Access.USER) { myPayments(it) },
        Route("GET", "company", Access.USER) { company(it) },
        Route("PUT", "company", Access.USER) { saveCompany(it) },
        Route("GET", "company/logo", Access.USER) { companyLogo(it) },
        Route("GET", "admin/payments", Access.STAFF) { adminPayments(it) },
        Route("POST", "admin/payments/{id}", Access.STAFF) { decidePayment(it) },
        Route("GET", "admin/payments/{id}/receipt", Access.STAFF) { receipt(it) },
        Route("GET", "admin/customers", Access.STAFF) { customers(it) },
        Route("POST", "admin/set-status", Access.STAFF) { setStatus(it) },
        Route("GET", "admin/feedback", Access.STAFF) { adminFeedback(it) },
        Route("POST", "admin/feedback", Access.STAFF) { markReviewed(it) },
        Route("GET", "admin/feedback/{id}/screenshot", Access.STAFF) { screenshot(it) },
    )

    private fun handle(ex: HttpExchange) {
        val res = try {
            dispatch(ex)
        } catch (e: ApiError) {
            json(mapOf("error" to e.message), e.status)
        } catch (e: Exception) {
            logLine("error: $e")
            json(mapOf("error" to "Internal stub error: ${e.message}"), 500)
        }
        logLine("${ex.requestMethod} ${ex.requestURI} -> ${res.status}")
        try {
            ex.responseHeaders.add("Content-Type", res.contentType)
            res.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            if (res.body.isEmpty()) ex.sendResponseHeaders(res.status, -1)
            else {
                ex.sendResponseHeaders(res.status, res.body.size.toLong())
                ex.responseBody.write(res.body)
            }
        } finally {
            ex.close()
        }
    }

    private fun dispatch(ex: HttpExchange): Res {
        val path = ex.requestURI.path.removePrefix("/api/").trim('/').split('/')
        val matching = routes.filter { r ->
            r.segments.size == path.size && r.segments.indices.all { i -> r.segments[i].startsWith("{") || r.segments[i] == path[i] }
        }
        if (matching.isEmpty()) fail(404, "Not found")
        val route = matching.firstOrNull { it.method == ex.requestMethod } ?: fail(405, "Method not allowed")
        val params = route.segments.indices.filter { route.segments[it].startsWith("{") }
            .associate { route.segments[it].trim('{', '}') to path[it] }
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }
        val body = ex.requestBody.readNBytes(MAX_BODY + 1)
        if (body.size > MAX_BODY) fail(413, "Request body too large")
        return state.lock.withLock {
            val user = state.userForBearer(ex.requestHeaders.getFirst("Authorization"), route.access != Access.PUBLIC)
            if (route.access == Access.STAFF && user?.role != "STAFF") fail(403, "Staff only")
            route.handler(state, Req(baseUrl, params, query, ex.requestHeaders.getFirst("Content-Type"), body, user))
        }
    }

    private companion object {
        const val MAX_BODY = 10 * 1024 * 1024
    }
}

// ── auth ──────────────────────────────────────────────────────────────────────────────────────

fun StubState.signup(req: Req): Res {
    val email = req.json.str("email").trim().lowercase()
    val password = req.json.str("password")
    if (email.isEmpty() || password.isEmpty()) fail(400, "Email and password are required")
    if (!email.contains('@')) fail(400, "Enter a valid email address")
    if (userByEmail(email) != null) fail(409, "An account with that email already exists")
    return json(issueTokens(addUser(email, password, "CUSTOMER")))
}

fun StubState.login(req: Req): Res {
    val user = userByEmail(req.json.str("email"))
    if (user == null || user.passwordHash != hash(req.json.str("password"))) fail(401, "Invalid email or password")
    return json(issueTokens(user))
}

/** Rotates: the presented refresh token stops working and a new pair is issued. */
fun StubState.refresh(req: Req): Res {
    val userId = refreshTokens.remove(req.json.str("refreshToken")) ?: fail(401, "Invalid refresh token")
    return json(issueTokens(users.getValue(userId)))
}

/** Revokes the refresh token; answers ok even when it was already unknown. */
fun StubState.logout(req: Req): Res {
    refreshTokens.remove(req.json.str("refreshToken"))
    return okJson()
}

fun StubState.forgotPassword(req: Req): Res {
    val user = userByEmail(req.json.str("email"))
    if (user != null) {
        val token = newToken("pr_")
        resetTokens[token] = user.id to Instant.now().plusSeconds(3600)
        log("password reset token for ${user.email}: $token")
    }
    return json(mapOf("ok" to true, "message" to "If an account exists for that email, a reset link has been sent."))
}

fun StubState.resetPassword(req: Req): Res {
    val token = req.json.str("token")
    val password = req.json.str("newPassword")
    val entry = resetTokens[token]?.takeIf { it.second.isAfter(Instant.now()) } ?: fail(400, "Invalid or expired reset token")
    if (password.isEmpty()) fail(400, "New password is required")
    resetTokens.remove(token)
    val user = users.getValue(entry.first)
    user.passwordHash = hash(password)
    refreshTokens.values.removeIf { it == user.id }   // other sessions must sign in again
    return json(mapOf("ok" to true, "message" to "Password updated. You can sign in now."))
}

// ── public ────────────────────────────────────────────────────────────────────────────────────

fun StubState.geocode(req: Req): Res {
    val q = req.query["q"]?.trim().orEmpty()
    val hits = if (q.isEmpty()) emptyList() else places.filter { it.name.contains(q, ignoreCase = true) }.take(10)
    return json(mapOf("results" to hits.map { mapOf("name" to it.name, "lat" to it.lat, "lon" to it.lon) }))
}

/** Reads StopDto objects as (lat, lon, name). */
fun stops(raw: List<Any?>): List<Triple<Double, Double, String?>> = raw.map {
    @Suppress("UNCHECKED_CAST")
    val m = it as? Map<String, Any?> ?: fail(400, "stops must be objects with lat and lon")
    val lat = m.num("lat")
    val lon = m.num("lon")
    if (lat !in -90.0..90.0 || lon !in -180.0..180.0) fail(400, "Stop coordinates out of range")
    Triple(lat, lon, m.optStr("name"))
}

fun StubState.route(req: Req): Res {
    val stops = stops(req.json.list("stops"))
    if (stops.size < 2) fail(400, "At least two stops are required")
    val r = Calc.route(stops.map { it.first to it.second })
    return json(mapOf("miles" to r.miles, "hours" to r.hours, "coordinates" to r.lonLat))
}

/** Points come as [lat, lon] (what the app sends); a pair that looks like [lon, lat] for the US is swapped. */
fun StubState.poi(req: Req): Res {
    val points = req.json.optCoords("points") ?: fail(400, "points is required")
    val latLon = points.map { p -> if (p[0] < 0 && p[1] > 0) p[1] to p[0] else p[0] to p[1] }
    val near = pois.filter { poi -> latLon.any { Calc.miles(it.first, it.second, poi.lat, poi.lon) <= Calc.POI_RADIUS_MILES } }
    return json(mapOf("elements" to near.map { poi ->
        val report = poi.tags["id"]?.let { weighReports[it] }
        val tags = if (report == null) poi.tags else poi.tags + mapOf("status" to report.first, "reportedAt" to iso(report.second))
        mapOf("type" to "node", "id" to poi.id, "lat" to poi.lat, "lon" to poi.lon, "tags" to tags)
    }))
}

fun StubState.weighReport(req: Req): Res {
    val id = req.json.str("stationId")
    val status = req.json.str("status").trim().lowercase()
    if (status != "open" && status != "closed") fail(400, "status must be open or closed")
    if (pois.none { it.tags["amenity"] == "weighbridge" && it.tags["id"] == id }) fail(404, "Unknown weigh station")
    val at = Instant.now()
    weighReports[id] = status to at
    return json(mapOf("ok" to true, "status" to status, "reportedAt" to iso(at)))
}
