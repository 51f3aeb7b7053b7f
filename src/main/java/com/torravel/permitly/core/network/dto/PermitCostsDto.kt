/*
 * Holds the cost breakdown nested under "costs" in a calculation response, and
 * PermitCostsDtoJsonAdapter reads and writes it.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermitCostsDto(
  val totalStateFees: Double,
  val serviceFee: Int,
  val pilotCost: Int,
  val escortCost: Int,
  val grandTotal: Double,
  val maxPilotRear: Boolean,
  val maxPilotFront: Boolean,
  val needsPolice: Boolean,
  val excludedPlaceholderStates: List<String>,
)
