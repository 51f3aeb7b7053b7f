/*
 * Retrofit interface for the main backend. It covers profile, company and pricing reads, the
 * dashboard, permit and rate calculators, quote listing and editing with a PDF download, payment
 * submission, and admin review of payments, customers and feedback. Every method suspends and
 * returns a Retrofit Response, so callers check the status code and body themselves instead of
 * getting an exception for HTTP errors. Multipart calls send each text field as a named
 * RequestBody part.
 */
package com.torravel.permitly.core.network

import com.torravel.permitly.core.network.dto.AdminPaymentsResponse
import com.torravel.permitly.core.network.dto.CompanyResponse
import com.torravel.permitly.core.network.dto.CustomerListResponse
import com.torravel.permitly.core.network.dto.DashboardResponse
import com.torravel.permitly.core.network.dto.FeedbackListResponse
import com.torravel.permitly.core.network.dto.MarkReviewedRequest
import com.torravel.permitly.core.network.dto.MeResponse
import com.torravel.permitly.core.network.dto.OkResponse
import com.torravel.permitly.core.network.dto.PaymentDecisionRequest
import com.torravel.permitly.core.network.dto.PaymentsResponse
import com.torravel.permitly.core.network.dto.PermitCalcRequest
import com.torravel.permitly.core.network.dto.PermitCalcResponse
import com.torravel.permitly.core.network.dto.PermitQuoteRequest
import com.torravel.permitly.core.network.dto.PricingResponse
import com.torravel.permitly.core.network.dto.QuoteCreateResponse
import com.torravel.permitly.core.network.dto.QuoteDetailResponse
import com.torravel.permitly.core.network.dto.QuoteListResponse
import com.torravel.permitly.core.network.dto.RateCalcRequest
import com.torravel.permitly.core.network.dto.RateCalcResponse
import com.torravel.permitly.core.network.dto.RateQuoteRequest
import com.torravel.permitly.core.network.dto.RenameQuoteRequest
import com.torravel.permitly.core.network.dto.SetStatusRequest
import com.torravel.permitly.core.network.dto.SubmitPaymentResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface PermitlyApi {
    @GET("me")
    suspend fun me(): Response<MeResponse>

    @GET("company")
    suspend fun company(): Response<CompanyResponse>

    @GET("pricing")
    suspend fun pricing(@Query("region") region: String?): Response<PricingResponse>

    @GET("dashboard")
    suspend fun dashboard(): Response<DashboardResponse>

    @GET("payments")
    suspend fun myPayments(): Response<PaymentsResponse>

    @POST("permit-calc")
    suspend fun permitCalc(@Body body: PermitCalcRequest): Response<PermitCalcResponse>

    @POST("rate-calc")
    suspend fun rateCalc(@Body body: RateCalcRequest): Response<RateCalcResponse>

    @POST("quotes")
    suspend fun createPermitQuote(@Body body: PermitQuoteRequest): Response<QuoteCreateResponse>

    /**
     * Both quote creators hit the same POST quotes path. On the client side, only the body type
     * tells a permit quote apart from a rate quote.
     */
    @POST("quotes")
    suspend fun createRateQuote(@Body body: RateQuoteRequest): Response<QuoteCreateResponse>

    /**
     * Null parameters are dropped, so quotes() requests the bare path and quotes(query = "x")
     * sends only q=x.
     */
    @GET("quotes")
    suspend fun quotes(
        @Query("q") query: String? = null,
        @Query("cursor") cursor: String? = null
    ): Response<QuoteListResponse>

    /**
     * Retrofit URL-encodes the id before placing it in the path, because encoded is not set.
     */
    @GET("quotes/{id}")
    suspend fun quote(@Path("id") id: String): Response<QuoteDetailResponse>

    @PATCH("quotes/{id}")
    suspend fun renameQuote(@Path("id") id: String, @Body body: RenameQuoteRequest): Response<OkResponse>

    @DELETE("quotes/{id}")
    suspend fun deleteQuote(@Path("id") id: String): Response<OkResponse>

    @Streaming
    @GET("quotes/{id}/pdf")
    suspend fun quotePdf(@Path("id") id: String): Response<ResponseBody>

    @Multipart
    @POST("payments")
    suspend fun submitPayment(
        @Part("plan") plan: RequestBody,
        @Part("method") method: RequestBody,
        @Part("txnId") txnId: RequestBody,
        @Part receipt: MultipartBody.Part
    ): Response<SubmitPaymentResponse>

    /**
     * A null status is omitted from the query string.
     */
    @GET("admin/payments")
    suspend fun adminPayments(@Query("status") status: String?): Response<AdminPaymentsResponse>

    @POST("admin/payments/{id}")
    suspend fun adminDecidePayment(@Path("id") id: String, @Body body: PaymentDecisionRequest): Response<OkResponse>

    @GET("admin/customers")
    suspend fun adminCustomers(): Response<CustomerListResponse>

    @POST("admin/set-status")
    suspend fun adminSetStatus(@Body body: SetStatusRequest): Response<OkResponse>

    @GET("admin/feedback")
    suspend fun adminFeedback(): Response<FeedbackListResponse>

    /**
     * Uses the same admin/feedback path as adminFeedback, but with POST, carrying a
     * MarkReviewedRequest body.
     */
    @POST("admin/feedback")
    suspend fun adminMarkFeedbackReviewed(@Body body: MarkReviewedRequest): Response<OkResponse>

    @GET("admin/payments/{id}/receipt")
    suspend fun adminReceipt(@Path("id") id: String): Response<ResponseBody>

    /**
     * A null logo or removeLogo part is left out of the request.
     */
    @Multipart
    @PUT("company")
    suspend fun saveCompany(
        @Part("name") name: RequestBody,
        @Part("address") address: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("email") email: RequestBody,
        @Part logo: MultipartBody.Part?,
        @Part("removeLogo") removeLogo: RequestBody?
    ): Response<CompanyResponse>

    /**
     * Also not streamed, so the entire logo is buffered in memory before the call returns.
     */
    @GET("company/logo")
    suspend fun companyLogo(): Response<ResponseBody>
}
