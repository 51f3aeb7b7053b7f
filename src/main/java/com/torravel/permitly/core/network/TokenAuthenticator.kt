package com.torravel.permitly.core.network

import com.torravel.permitly.core.auth.TokenStore
import com.torravel.permitly.core.network.dto.RefreshRequest
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 from the API, refreshes once with the stored refresh token and retries with the new
 * access token. When the refresh fails the session is cleared, which sends the user to login.
 */
class TokenAuthenticator @Inject constructor(
    private val tokenStore: TokenStore,
    private val authApi: AuthApi,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // Once only: a retried request that is refused again gives up.
        if (response.priorResponse != null) return null
        val refresh = tokenStore.currentRefreshToken() ?: return null
        synchronized(this) {
            // Another call may have refreshed while this one waited.
            val current = tokenStore.currentAccessToken()
            val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
            if (current != null && current != sent) return retry(response, current)

            val refreshed = runCatching {
                runBlocking { authApi.refresh(RefreshRequest(refresh)) }
            }.getOrNull()
            val tokens = refreshed?.takeIf { it.isSuccessful }?.body()
            if (tokens == null) {
                // A network failure keeps the session; a refused refresh token ends it.
                if (refreshed != null) tokenStore.clear()
                return null
            }
            tokenStore.save(tokens)
            return retry(response, tokens.accessToken)
        }
    }

    private fun retry(response: Response, access: String): Request =
        response.request.newBuilder().header("Authorization", "Bearer $access").build()
}
