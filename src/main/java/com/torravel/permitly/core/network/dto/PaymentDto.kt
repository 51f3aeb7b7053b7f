/*
 * Payment record of seven required strings plus a note defaulting to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentDto(
    val id: String,
    val planName: String,
    val methodLabel: String,
    val amountLabel: String,
    val txnId: String,
    val status: String,
    val note: String? = null,
    val createdAt: String,
)
