/*
 * Holds a name and a number, each defaulting to an empty string.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NameNumberDto(
    val name: String = "",
    val number: String = "",
)
