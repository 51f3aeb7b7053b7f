package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/** Payment submission response. */
@JsonClass(generateAdapter = true)
data class SubmitPaymentResponse(
    val ok: Boolean = false,
    val payment: PaymentDto? = null,
)
