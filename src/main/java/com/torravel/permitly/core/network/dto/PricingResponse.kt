/*
 * Pricing payload: region and currency are required, while freeLimit, plans, methods and accounts
 * have constructor defaults.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PricingResponse(
    val region: String,
    val currency: String,
    val freeLimit: Int = 5,
    val plans: List<PlanDto> = emptyList(),
    val methods: List<PayMethodDto> = emptyList(),
    val accounts: PayAccountsDto = PayAccountsDto()
)
