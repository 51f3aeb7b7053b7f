/*
 * The absolute URL in @GET overrides the Retrofit base URL for this one lookup.
 */
package com.torravel.permitly.core.network

import retrofit2.Response
import retrofit2.http.GET

interface GeoIpApi {
    @GET("https://ipapi.co/json/")
    suspend fun lookup(): Response<IpApiResponse>
}
