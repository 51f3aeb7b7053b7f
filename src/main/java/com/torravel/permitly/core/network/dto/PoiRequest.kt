/*
 * Holds one required field, points, a list of Double lists.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiRequest(val points: List<List<Double>>)
