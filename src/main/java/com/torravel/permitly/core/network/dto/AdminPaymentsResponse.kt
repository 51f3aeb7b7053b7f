/*
 * Wraps the list of payments, defaulting to empty when none are given.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminPaymentsResponse(val payments: List<AdminPaymentDto> = emptyList())
