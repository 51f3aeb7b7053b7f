/*
 * Holds one state's analysis as received: code and name, nested checks, boolean flags, optional
 * fees and messages, a state fee with its label, and a status.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * Only the nullable fields have defaults, so JSON missing any other field fails to parse.
 */
@JsonClass(generateAdapter = true)
data class StateAnalysisDto(
    val code: String,
    val name: String,
    val checks: StateChecksDto,
    val isOS: Boolean,
    val isOW: Boolean,
    val needsPermit: Boolean,
    val isSuperload: Boolean,
    val pilotRear: Boolean,
    val pilotFront: Boolean,
    val needsPolice: Boolean,
    val osFee: Int? = null,
    val osMessage: String? = null,
    val owFee: Double? = null,
    val owMessage: String? = null,
    val owBundled: Boolean,
    val stateFee: Double,
    val feeLabel: String,
    val notes: String? = null,
    val placeholder: Boolean,
    val unverified: Boolean,
    val status: String,
)
