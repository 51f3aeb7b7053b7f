package com.torravel.permitly.core.network

import com.torravel.permitly.core.auth.TokenStore

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/** Adds `Authorization: Bearer <access token>` to every request when an access token is available. */
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every request, so a newly stored token applies to the next call; null sends the
        // request unchanged.
        val access = tokenStore.currentAccessToken()
        val request = if (access != null) {
            // Applies to every call through this client, auth endpoints included, whenever a token
            // is stored.
            chain.request().newBuilder()
                .addHeader("Authorization", "Bearer $access")
                .build()
        } else {
            chain.request()
        }
        return chain.proceed(request)
    }
}
