package com.torravel.permitly.core.network

import com.torravel.permitly.core.network.dto.ForgotPasswordRequest
import com.torravel.permitly.core.network.dto.GeocodeResponse
import com.torravel.permitly.core.network.dto.MessageResponse
import com.torravel.permitly.core.network.dto.OkResponse
import com.torravel.permitly.core.network.dto.PoiRequest
import com.torravel.permitly.core.network.dto.PoiResponse
import com.torravel.permitly.core.network.dto.ResetPasswordRequest
import com.torravel.permitly.core.network.dto.RouteRequest
import com.torravel.permitly.core.network.dto.RouteResponse
import com.torravel.permitly.core.network.dto.WeighReportRequest
import com.torravel.permitly.core.network.dto.WeighReportResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Endpoints that need no sign-in; they go through the client without the auth interceptor. Every
 * call returns a Response, so non-2xx statuses do not throw.
 */
interface PublicApi {
    @GET("geocode")
    suspend fun geocode(@Query("q") query: String): Response<GeocodeResponse>

    @POST("route")
    suspend fun route(@Body body: RouteRequest): Response<RouteResponse>

    @POST("poi")
    suspend fun poi(@Body body: PoiRequest): Response<PoiResponse>

    @POST("weigh-stations/report")
    suspend fun weighStationReport(@Body body: WeighReportRequest): Response<WeighReportResponse>

    /**
     * Null parts are left out of the request.
     */
    @Multipart
    @POST("feedback")
    suspend fun submitFeedback(
        @Part("category") category: RequestBody,
        @Part("message") message: RequestBody,
        @Part("email") email: RequestBody?,
        @Part("rating") rating: RequestBody?,
        @Part screenshot: MultipartBody.Part?
    ): Response<OkResponse>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequest): Response<MessageResponse>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body body: ResetPasswordRequest): Response<MessageResponse>
}
