// Stand-in for the app's backend: the small HTTP helpers the stub endpoints share
// (request wrapper, JSON via plain Moshi maps, multipart parsing, error bodies).
package com.torravel.permitly.stubs

import com.squareup.moshi.Moshi
import java.time.Instant
import java.time.temporal.ChronoUnit
import okhttp3.MultipartReader
import okio.Buffer

/** Thrown by handlers; answered as `{"error": message}` with [status]. */
class ApiError(val status: Int, message: String) : RuntimeException(message)

fun fail(status: Int, message: String): Nothing = throw ApiError(status, message)

/** One response: status, bytes and content type. */
class Res(val status: Int, val body: ByteArray, val contentType: String, val headers: Map<String, String> = emptyMap())

object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    fun parse(text: String): Any? = adapter.fromJson(text)

    /** Null map values are left out, so optional DTO fields read as absent. */
    fun write(value: Any?): String = adapter.toJson(value)
}

fun json(body: Any?, status: Int = 200) =
    Res(status, Json.write(body).toByteArray(), "application/json; charset=utf-8")

fun okJson() = json(mapOf("ok" to true))

fun bytes(data: ByteArray, type: String, headers: Map<String, String> = emptyMap()) = Res(200, data, type, headers)

fun iso(t: Instant): String = t.truncatedTo(ChronoUnit.MILLIS).toString()

/** One part of a multipart/form-data body. */
class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray) {
    val text: String get() = String(data, Charsets.UTF_8)
}

/** What a handler sees of a request. [user] is the bearer's user, or null where sign-in is optional. */
class Req(
    val baseUrl: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    private val contentType: String?,
    private val body: ByteArray,
    val user: User?,
) {
    /** The signed-in user; the router already refused requests without one on protected routes. */
    val me: User get() = user ?: fail(401, "Sign in required")

    @Suppress("UNCHECKED_CAST")
    val json: Map<String, Any?> by lazy {
        val parsed = try {
            Json.parse(String(body, Charsets.UTF_8))
        } catch (e: Exception) {
            fail(400, "Invalid JSON body")
        }
        parsed as? Map<String, Any?> ?: fail(400, "Expected a JSON object")
    }

    val parts: List<Part> by lazy {
        val type = contentType ?: ""
        if (!type.startsWith("multipart/", ignoreCase = true)) fail(400, "Expected multipart/form-data")
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(type)?.groupValues?.get(1)
            ?: fail(400, "Multipart boundary missing")
        try {
            val out = mutableListOf<Part>()
            MultipartReader(Buffer().write(body), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                    val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    out += Part(name, filename, part.headers["Content-Type"], part.body.readByteArray())
                }
            }
            out
        } catch (e: java.io.IOException) {
            fail(400, "Malformed multipart body")
        }
    }

    /** A text part by name (trimmed), or null when absent. */
    fun field(name: String): String? = parts.firstOrNull { it.name == name && it.filename == null }?.text?.trim()

    /** A file part by name, falling back to the first part that carries a filename; empty files count as absent. */
    fun file(name: String): Part? =
        (parts.firstOrNull { it.name == name && it.filename != null } ?: parts.firstOrNull { it.filename != null })
            ?.takeIf { it.data.isNotEmpty() }
}

// ── reading fields out of parsed JSON maps; a wrong or missing field answers 400 ──────────────

fun Map<String, Any?>.str(key: String): String = this[key] as? String ?: fail(400, "$key is required")

fun Map<String, Any?>.optStr(key: String): String? = this[key] as? String

fun Map<String, Any?>.num(key: String): Double =
    (this[key] as? Number)?.toDouble() ?: fail(400, "$key must be a number")

fun Map<String, Any?>.optNum(key: String): Double? = when (val v = this[key]) {
    null -> null
    is Number -> v.toDouble()
    else -> fail(400, "$key must be a number")
}

fun Map<String, Any?>.bool(key: String, default: Boolean? = null): Boolean =
    this[key] as? Boolean ?: default ?: fail(400, "$key must be true or false")

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.obj(key: String): Map<String, Any?> =
    this[key] as? Map<String, Any?> ?: fail(400, "$key must be an object")

fun Map<String, Any?>.list(key: String): List<Any?> = this[key] as? List<Any?> ?: fail(400, "$key must be a list")

/** A list of number pairs such as route coordinates; null when the key is absent or null. */
fun Map<String, Any?>.optCoords(key: String): List<List<Double>>? {
    val raw = this[key] ?: return null
    val rows = raw as? List<*> ?: fail(400, "$key must be a list of coordinate pairs")
    return rows.map { row ->
        val pair = (row as? List<*>)?.map { (it as? Number)?.toDouble() }
        if (pair == null || pair.size < 2 || pair.any { it == null }) fail(400, "$key must be a list of coordinate pairs")
        pair.map { it!! }
    }
}
