/*
 * Retrofit interface for the auth endpoints. login, signup and refresh each POST a @Body and
 * return a Response wrapping TokenResponse. logout sends the same RefreshRequest type as refresh
 * and expects no payload back.
 */
package com.torravel.permitly.core.network

import com.torravel.permitly.core.network.dto.LoginRequest
import com.torravel.permitly.core.network.dto.RefreshRequest
import com.torravel.permitly.core.network.dto.SignupRequest
import com.torravel.permitly.core.network.dto.TokenResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): Response<TokenResponse>

    @POST("auth/signup")
    suspend fun signup(@Body body: SignupRequest): Response<TokenResponse>

    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): Response<TokenResponse>

    @POST("auth/logout")
    suspend fun logout(@Body body: RefreshRequest): Response<Unit>
}
