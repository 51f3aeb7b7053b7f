/*
 * Holds one immutable snapshot of the rate screen: route stops and load inputs, plus the status
 * and outcome of a rate calculation and of saving a quote.
 */
package com.torravel.permitly.ui.rate

import com.torravel.permitly.core.network.dto.RateCalcRequest
import com.torravel.permitly.core.network.dto.RateCalcResponse
import com.torravel.permitly.ui.permit.StopUi

/**
 * Weight, fee percent and rate override are kept as strings rather than numbers, and copy() keeps
 * every field it isn't given.
 */
data class RateUiState(
    val origin: StopUi = StopUi(),
    val destination: StopUi = StopUi(),
    val loadType: String = "hh",
    val trailer: String = "Lowboy",
    val grossWeight: String = "80000",
    val dispatchFeePct: String = "8",
    val rpmOverride: String = "",
    val isCalculating: Boolean = false,
    val error: String? = null,
    val result: RateCalcResponse? = null,
    val statesCrossed: Int = 0,
    val lastRequest: RateCalcRequest? = null,
    val lastRoute: List<List<Double>>? = null,
    val savingQuote: Boolean = false,
    val savedQuoteId: String? = null,
    val quoteError: String? = null,
)
