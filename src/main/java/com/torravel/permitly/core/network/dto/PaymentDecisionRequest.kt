/*
 * Holds a required action string and a note defaulting to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentDecisionRequest(val action: String, val note: String? = null)
