package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * A payment claim as staff see it, with the payer's email; the field order is the one
 * AdminPaymentDtoJsonAdapter's defaults constructor expects.
 */
@JsonClass(generateAdapter = true)
data class AdminPaymentDto(
    val id: String,
    val email: String,
    val planName: String,
    val methodLabel: String,
    val amountLabel: String,
    val txnId: String,
    val status: String,
    val note: String? = null,
    val createdAt: String,
    val decidedAt: String? = null,
    val hasReceipt: Boolean = false,
)
