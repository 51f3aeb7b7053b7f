/*
 * Immutable snapshot of the permit screen that PermitCalculatorViewModel replaces through copy;
 * its defaults describe an empty form with all POI categories shown.
 */
package com.torravel.permitly.ui.permit

import com.torravel.permitly.core.network.dto.PermitCalcRequest
import com.torravel.permitly.core.network.dto.PermitCalcResponse
import com.torravel.permitly.core.network.dto.PoiElementDto

/**
 * loadType's default is the first LOAD_TYPES key and the value clearDimensions restores; error
 * holds one user-facing message at a time, replaced by the latest failure.
 */
data class PermitUiState(
    val origin: StopUi = StopUi(),
    val destination: StopUi = StopUi(),
    val dimensions: DimensionsUi = DimensionsUi(),
    val loadType: String = "heavyhaul",
    val isAnnual: Boolean = false,
    val isCalculating: Boolean = false,
    val error: String? = null,
    val result: PermitCalcResponse? = null,
    // Route and POIs shown on the map.
    val routeCoordinates: List<List<Double>>? = null,
    val poiElements: List<PoiElementDto> = emptyList(),
    val activePoiTypes: Set<String> = ALL_POI_TYPES,
    val selectedPoi: PoiElementDto? = null,
    val reportingWeighStation: Boolean = false,
    // Request of the last calculation.
    val lastRequest: PermitCalcRequest? = null,
    val savingQuote: Boolean = false,
    val savedQuoteId: String? = null,   // Id of the saved quote, if any
    val quoteError: String? = null
)
