package com.torravel.permitly.core.auth

import com.squareup.moshi.Moshi
import com.torravel.permitly.core.network.AuthApi
import com.torravel.permitly.core.network.dto.ApiErrorBody
import com.torravel.permitly.core.network.dto.LoginRequest
import com.torravel.permitly.core.network.dto.RefreshRequest
import com.torravel.permitly.core.network.dto.SignupRequest
import com.torravel.permitly.core.network.dto.TokenResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Response

/** Sign-in, sign-up and sign-out; the session itself lives in [TokenStore]. */
@Singleton
class AuthRepository @Inject constructor(
    private val authApi: AuthApi,
    private val tokenStore: TokenStore,
    private val moshi: Moshi,
) {
    /** Null while signed out; restored from storage at start. */
    val session: StateFlow<StoredSession?> = tokenStore.session

    suspend fun login(email: String, password: String): Result<Unit> =
        store { authApi.login(LoginRequest(email, password)) }

    suspend fun signup(email: String, password: String): Result<Unit> =
        store { authApi.signup(SignupRequest(email, password)) }

    /** The server is told to drop the refresh token; the local session is cleared either way. */
    suspend fun logout() {
        tokenStore.currentRefreshToken()?.let { refresh ->
            runCatching { authApi.logout(RefreshRequest(refresh)) }
        }
        tokenStore.clear()
    }

    /**
     * A failure carries the server's ApiErrorBody message, or a generic one when there is none.
     */
    private suspend fun store(call: suspend () -> Response<TokenResponse>): Result<Unit> {
        val response = runCatching { call() }.getOrElse {
            return Result.failure(Exception("Couldn't reach the server. Check your connection and try again."))
        }
        val body = response.body()
        if (response.isSuccessful && body != null) {
            tokenStore.save(body)
            return Result.success(Unit)
        }
        val message = response.errorBody()?.string()?.let { raw ->
            runCatching { moshi.adapter(ApiErrorBody::class.java).fromJson(raw)?.error }.getOrNull()
        }
        return Result.failure(Exception(message ?: "Something went wrong. Please try again."))
    }
}
