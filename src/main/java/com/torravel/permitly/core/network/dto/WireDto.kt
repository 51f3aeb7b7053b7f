/*
 * Holds seven wire transfer fields as strings, each defaulting to an empty string when not
 * supplied.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WireDto(
    val beneficiaryName: String = "",
    val bankName: String = "",
    val bankAddress: String = "",
    val routingAba: String = "",
    val swiftCode: String = "",
    val accountNumber: String = "",
    val accountType: String = "",
)
