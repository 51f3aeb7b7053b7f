package com.torravel.permitly.core.auth

/**
 * The signed-in user as kept by [TokenStore]. Role is the server's string, e.g. "CUSTOMER" or
 * "STAFF".
 */
data class StoredSession(
    val userId: String,
    val email: String?,
    val role: String,
)
