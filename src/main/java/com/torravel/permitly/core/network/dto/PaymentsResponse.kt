/*
 * Holds a response's payments, defaulting to an empty list when absent.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentsResponse(val payments: List<PaymentDto> = emptyList())
