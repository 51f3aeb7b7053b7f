// Stand-in for the app's backend: the stub server's in-memory state (accounts, tokens, quotes,
// payments, feedback, weigh-station reports) and the fixed data it reads from stubs/data/.
package com.torravel.permitly.stubs

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.Properties
import java.util.concurrent.locks.ReentrantLock

class User(val id: String, var email: String, var passwordHash: String, val role: String, val createdAt: Instant) {
    var status = if (role == "STAFF") "ACTIVE" else "TRIAL"
    var trialCalcsUsed = 0
    var expiresAt: Instant? = null
    var companyName = ""
    var companyAddress = ""
    var companyPhone = ""
    var companyEmail = ""
    var logo: ByteArray? = null
    var logoType: String? = null
}

class Quote(
    val seq: Int, val id: String, val userId: String, var name: String, val kind: String, val total: Int,
    val originName: String?, val destName: String?, val createdAt: Instant, var updatedAt: Instant?,
    val routeCoords: List<List<Double>>?, val input: Map<String, Any?>, val result: Map<String, Any?>,
)

class Payment(
    val id: String, val userId: String, val planName: String, val planDays: Int?, val lifetime: Boolean,
    val methodLabel: String, val amountLabel: String, val txnId: String, val createdAt: Instant,
    val receipt: ByteArray?, val receiptType: String?,
) {
    var status = "PENDING"
    var note: String? = null
    var decidedAt: Instant? = null
}

class Feedback(
    val id: String, val category: String, val rating: Int?, val message: String, val email: String?,
    val userId: String?, val screenshot: ByteArray?, val screenshotType: String?, val createdAt: Instant,
) {
    var reviewed = false
}

class Place(val name: String, val lat: Double, val lon: Double)

class Poi(val id: Long, val lat: Double, val lon: Double, val tags: Map<String, String>)

/** One row of states.tsv: made-up fees, see the file's header. */
class StateInfo(val code: String, val name: String, val osFee: Int, val owBase: Double, val bundled: Boolean, val verified: Boolean)

class StubState(dataDir: File, val ttlSeconds: Long, val log: (String) -> Unit) {
    /** Every handler runs holding this lock. */
    val lock = ReentrantLock()

    val places: List<Place> = readTsv(File(dataDir, "places.tsv")).map { Place(it[0], it[1].toDouble(), it[2].toDouble()) }
    val pois: List<Poi> = readTsv(File(dataDir, "pois.tsv")).map { row ->
        val tags = row[3].split(';').associate { it.substringBefore('=') to it.substringAfter('=') }
        Poi(row[0].toLong(), row[1].toDouble(), row[2].toDouble(), tags)
    }
    val stateTable: Map<String, StateInfo> = readTsv(File(dataDir, "states.tsv")).associate {
        it[0] to StateInfo(it[0], it[1], it[2].toInt(), it[3].toDouble(), it[4] == "1", it[5] == "1")
    }
    @Suppress("UNCHECKED_CAST")
    val pricing = Json.parse(File(dataDir, "pricing.json").readText()) as Map<String, Any?>
    val freeLimit = (pricing["freeLimit"] as Number).toInt()

    val users = LinkedHashMap<String, User>()
    val accessTokens = HashMap<String, Pair<String, Instant>>()   // token -> user id, expiry
    val refreshTokens = HashMap<String, String>()                 // token -> user id
    val resetTokens = HashMap<String, Pair<String, Instant>>()    // token -> user id, expiry
    val quotes = mutableListOf<Quote>()
    val payments = mutableListOf<Payment>()
    val feedback = mutableListOf<Feedback>()
    val weighReports = HashMap<String, Pair<String, Instant>>()   // station id -> status, time
    private var seq = 0
    private val random = SecureRandom()

    init {
        val props = Properties().apply { File(dataDir, "staff.properties").reader().use { load(it) } }
        addUser(props.getProperty("email"), props.getProperty("password"), "STAFF")
    }

    fun nextSeq() = ++seq

    fun newToken(prefix: String): String {
        val raw = ByteArray(24).also { random.nextBytes(it) }
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(raw)
    }

    fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest("stub-salt:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }

    fun addUser(email: String, password: String, role: String): User {
        val user = User("u${nextSeq()}", email.trim().lowercase(), hash(password), role, Instant.now())
        users[user.id] = user
        return user
    }

    fun userByEmail(email: String): User? = users.values.firstOrNull { it.email == email.trim().lowercase() }

    fun isPro(u: User) = u.status == "ACTIVE" && (u.expiresAt?.isAfter(Instant.now()) ?: true)

    fun remaining(u: User): Int? = if (isPro(u)) null else maxOf(0, freeLimit - u.trialCalcsUsed)

    fun isLocked(u: User) = u.status == "SUSPENDED" || u.status == "REVOKED"

    fun userDto(u: User) = mapOf("id" to u.id, "email" to u.email, "role" to u.role)

    /** Issues a fresh access + refresh pair: the TokenResponse body. */
    fun issueTokens(u: User): Map<String, Any?> {
        val access = newToken("at_")
        val refresh = newToken("rt_")
        accessTokens[access] = u.id to Instant.now().plusSeconds(ttlSeconds)
        refreshTokens[refresh] = u.id
        return mapOf("accessToken" to access, "refreshToken" to refresh, "expiresIn" to ttlSeconds.toInt(), "user" to userDto(u))
    }

    /** The user behind `Authorization: Bearer ...`; with [required] a missing, unknown or expired token answers 401. */
    fun userForBearer(header: String?, required: Boolean): User? {
        val token = header?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val entry = token?.let { accessTokens[it] }
        val problem = when {
            token.isNullOrEmpty() -> "Sign in required"
            entry == null -> "Invalid access token"
            !entry.second.isAfter(Instant.now()) -> { accessTokens.remove(token); "Access token expired" }
            else -> null
        }
        if (problem != null) return if (required) fail(401, problem) else null
        return users[entry!!.first] ?: if (required) fail(401, "Invalid access token") else null
    }

    /** The pricing block of a region; unknown or missing regions get the default (INTL). */
    @Suppress("UNCHECKED_CAST")
    fun region(code: String?): Pair<String, Map<String, Any?>> {
        val regions = pricing["regions"] as Map<String, Map<String, Any?>>
        val key = code?.trim()?.uppercase()?.takeIf { it in regions } ?: pricing["defaultRegion"] as String
        return key to regions.getValue(key)
    }

    @Suppress("UNCHECKED_CAST")
    fun regionNames(): Set<String> = (pricing["regions"] as Map<String, Any?>).keys

    private fun readTsv(file: File): List<List<String>> =
        file.readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split('\t') }
}
