/*
 * Holds one quote summary read through Moshi; id, name, kind, total and createdAt are required,
 * while originName, destName and updatedAt default to null.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuoteSummaryDto(
    val id: String,
    val name: String,
    val kind: String,
    val total: Int,
    val originName: String? = null,
    val destName: String? = null,
    val createdAt: String,
    val updatedAt: String? = null,
)
