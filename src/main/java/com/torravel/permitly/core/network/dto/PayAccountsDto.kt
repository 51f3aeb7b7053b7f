/*
 * Groups optional per-provider payment accounts; each stays null unless present in the JSON.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayAccountsDto(
    val jazzcash: NameNumberDto? = null,
    val easypaisa: NameNumberDto? = null,
    val bank: BankDto? = null,
    val payoneer: PayoneerDto? = null,
)
