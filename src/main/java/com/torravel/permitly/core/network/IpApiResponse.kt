package com.torravel.permitly.core.network

import com.squareup.moshi.JsonClass

/** Response of the ipapi.co lookup; only the country_code field is read. */
@JsonClass(generateAdapter = true)
data class IpApiResponse(val country_code: String? = null)
