/*
 * Holds the state and actions behind a two-stop rate calculator screen. Typed stop queries are
 * debounced and geocoded, and the user then picks one result per stop. calculate() checks the
 * picked stops and the dispatch fee, gets a route, detects the states it crosses and asks the
 * authenticated API for a rate. It keeps the request and route so saveQuote can resend them under
 * a user-chosen name. All screen state sits in one MutableStateFlow that changes only through
 * copy-based updates.
 */
package com.torravel.permitly.ui.rate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.auth.AuthRepository
import com.torravel.permitly.core.geo.detectStates
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.PublicApi
import com.torravel.permitly.core.network.dto.GeocodeResultDto
import com.torravel.permitly.core.network.dto.RateCalcRequest
import com.torravel.permitly.core.network.dto.RateQuoteRequest
import com.torravel.permitly.core.network.dto.RouteRequest
import com.torravel.permitly.core.network.dto.StopDto
import com.torravel.permitly.ui.permit.StopField
import com.torravel.permitly.ui.permit.StopUi
import com.torravel.permitly.ui.permit.thinRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each pair is a code and its display label; the code is what gets stored in loadType and sent to
 * the server.
 */
val RATE_LOAD_TYPES = listOf(
    "std" to "Standard Flatbed",
    "oswt" to "OS/OW Standard",
    "hh" to "Heavy Haul",
    "sl" to "Superload",
    "wind" to "Wind Energy",
)

/**
 * Keyed by the same codes as RATE_LOAD_TYPES; the values are display text only and are not parsed
 * anywhere here.
 */
val RATE_MARKET_RPM_LABELS = mapOf(
    "std" to "$2.50–$3.20/mi",
    "oswt" to "$3.20–$4.50/mi",
    "hh" to "$5.00–$7.50/mi",
    "sl" to "$7.00–$12.00/mi",
    "wind" to "$5.50–$9.00/mi",
)

val TRAILER_TYPES = listOf("Lowboy", "RGN", "Step Deck", "Flatbed")

/** Rate calculator: geocodes and routes the two stops, then asks the server for the rate. */
@HiltViewModel
class RateCalculatorViewModel @Inject constructor(
    private val publicApi: PublicApi,
    private val permitlyApi: PermitlyApi,
    private val authRepository: AuthRepository,
) : ViewModel() {

    // Every change goes through update with copy, so concurrent coroutines cannot overwrite each
    // other's fields.
    private val _uiState = MutableStateFlow(RateUiState())
    val uiState: StateFlow<RateUiState> = _uiState

    // Each stop has its own pending debounce job, so typing in one field never cancels a search
    // for the other.
    private var originSearchJob: Job? = null
    private var destinationSearchJob: Job? = null

    // Replacing the whole StopUi drops any earlier selection and results, so editing "Dallas, TX"
    // to "Dallas" forces a new pick before calculate accepts it.
    fun onQueryChange(field: StopField, value: String) {
        _uiState.update {
            when (field) {
                StopField.ORIGIN -> it.copy(origin = StopUi(query = value))
                StopField.DESTINATION -> it.copy(destination = StopUi(query = value))
            }
        }
        // A later keystroke cancels this job during its 350 ms delay, so only a pause in typing
        // starts a search, and only for queries of at least two trimmed characters.
        val job = viewModelScope.launch {
            delay(350)
            if (value.trim().length >= 2) search(field)
        }
        when (field) {
            StopField.ORIGIN -> {
                originSearchJob?.cancel(); originSearchJob = job
            }
            StopField.DESTINATION -> {
                destinationSearchJob?.cancel(); destinationSearchJob = job
            }
        }
    }

    // The query is read from current state rather than passed in, so it matches the text the field
    // shows.
    fun search(field: StopField) {
        val query = when (field) {
            StopField.ORIGIN -> _uiState.value.origin.query
            StopField.DESTINATION -> _uiState.value.destination.query
        }
        if (query.trim().length < 2) return

        _uiState.update {
            when (field) {
                StopField.ORIGIN ->
                    it.copy(origin = it.origin.copy(searching = true))
                StopField.DESTINATION ->
                    it.copy(destination = it.destination.copy(searching = true))
            }
        }
        // A thrown exception, a non-2xx reply and a missing body all end as an empty result list,
        // and searching is cleared in every case.
        viewModelScope.launch {
            val results = runCatching { publicApi.geocode(query) }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.results.orEmpty()
            _uiState.update {
                when (field) {
                    StopField.ORIGIN ->
                        it.copy(origin = it.origin.copy(searching = false, results = results))
                    StopField.DESTINATION ->
                        it.copy(destination = it.destination.copy(searching = false, results = results))
                }
            }
        }
    }

    // The chosen result's name becomes the query text and the result list is dropped, which closes
    // the suggestions.
    fun selectResult(field: StopField, result: GeocodeResultDto) {
        _uiState.update {
            when (field) {
                StopField.ORIGIN -> it.copy(
                    origin = StopUi(query = result.name, selected = result)
                )
                StopField.DESTINATION -> it.copy(
                    destination = StopUi(query = result.name, selected = result)
                )
            }
        }
    }

    private fun setStop(field: StopField, update: (StopUi) -> StopUi) {
        _uiState.update {
            when (field) {
                StopField.ORIGIN -> it.copy(origin = update(it.origin))
                StopField.DESTINATION -> it.copy(destination = update(it.destination))
            }
        }
    }

    // These setters store raw text; numeric parsing and checks happen only in calculate.
    fun onLoadTypeChange(value: String) {
        _uiState.update { it.copy(loadType = value) }
    }

    fun onTrailerChange(value: String) {
        _uiState.update { it.copy(trailer = value) }
    }

    fun onGrossWeightChange(value: String) {
        _uiState.update { it.copy(grossWeight = value) }
    }

    fun onDispatchFeePctChange(value: String) {
        _uiState.update { it.copy(dispatchFeePct = value) }
    }

    fun onRpmOverrideChange(value: String) {
        _uiState.update { it.copy(rpmOverride = value) }
    }

    // Both stops must come from selectResult; typed text alone is not enough.
    fun calculate() {
        val state = _uiState.value
        val origin = state.origin.selected
        val destination = state.destination.selected
        if (origin == null || destination == null) {
            _uiState.update { it.copy(error = "Pick an origin and destination from the search results first.") }
            return
        }
        // Bounds are inclusive: "1" and "25" pass, while "0.5", "26" and "abc" are rejected.
        val dispatchFee = state.dispatchFeePct.toDoubleOrNull()
        if (dispatchFee == null || dispatchFee < 1 || dispatchFee > 25) {
            _uiState.update { it.copy(error = "Dispatch fee must be a number between 1 and 25.") }
            return
        }
        // Blank or non-numeric text becomes null, which means no override is sent; this raises no
        // error.
        val rpm = state.rpmOverride.toDoubleOrNull()

        // Clearing the old error before launching keeps a stale message from showing beside the
        // new result.
        _uiState.update { it.copy(isCalculating = true, error = null) }
        viewModelScope.launch {
            try {
                val stops = buildList {
                    add(StopDto(origin.lat, origin.lon, origin.name))
                    add(StopDto(destination.lat, destination.lon, destination.name))
                }
                // If the route call throws, control goes to the catch at the end, not to the check
                // below.
                val routeResponse = publicApi.route(RouteRequest(stops = stops))
                val route = routeResponse.body()
                if (!routeResponse.isSuccessful || route == null) {
                    _uiState.update { it.copy(isCalculating = false, error = "Couldn't find a route between those two points.") }
                    return@launch
                }

                // States the route passes through, detected from its coordinates.
                val states = detectStates(route.coordinates.map { doubleArrayOf(it[0], it[1]) })
                // This exact request is stored as lastRequest, so a later save reuses these values
                // even if the form changes afterwards.
                val request = RateCalcRequest(
                    origin = origin.name,
                    destination = destination.name,
                    miles = route.miles,
                    hours = route.hours,
                    loadType = state.loadType,
                    rpmOverride = rpm,
                    dispatchFeePct = dispatchFee,
                )
                val response = permitlyApi.rateCalc(request)
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    _uiState.update { it.copy(isCalculating = false, error = "Calculation failed. Please try again.") }
                    return@launch
                }
                // Clearing savedQuoteId and quoteError lets the new result be saved as a separate
                // quote.
                _uiState.update {
                    it.copy(
                        isCalculating = false,
                        result = body,
                        statesCrossed = states.size,
                        lastRequest = request,
                        lastRoute = route.coordinates,
                        savedQuoteId = null,
                        quoteError = null,
                    )
                }
            } catch (e: Exception) {
                // Catches failures from routing, state detection and the rate call, and resets
                // isCalculating so the user can try again.
                _uiState.update { it.copy(isCalculating = false, error = "Couldn't reach the server. Check your connection and try again.") }
            }
        }
    }

    /** Suggested default name for a saved quote: origin → destination · rate · date. */
    fun suggestedQuoteName(): String {
        // Keeps only the text before the first comma, so "Dallas, TX" gives "Dallas"; a stop with
        // no selection gives an empty string.
        val state = _uiState.value
        val from = state.origin.selected?.name?.substringBefore(",")?.trim().orEmpty()
        val to = state.destination.selected?.name?.substringBefore(",")?.trim().orEmpty()
        // The date is formatted as an abbreviated month and day in the US locale.
        return "$from → $to · rate · ${SimpleDateFormat("MMM d", Locale.US).format(Date())}"
    }

    /** Save the last calculation as a rate quote. */
    fun saveQuote(name: String) {
        val state = _uiState.value
        // Nothing is saved until a calculation has succeeded, because lastRequest is set only
        // then.
        val req = state.lastRequest ?: return
        // The savingQuote flag stops a second tap from sending a duplicate while a save is in
        // progress.
        if (name.isBlank() || state.savingQuote) return
        _uiState.update { it.copy(savingQuote = true, quoteError = null) }
        viewModelScope.launch {
            // Fields come from the last calculation, not the current form, and the stored route is
            // reduced by thinRoute before it is sent.
            val id = runCatching {
                permitlyApi.createRateQuote(
                    RateQuoteRequest(
                        name = name.trim(),
                        origin = req.origin,
                        destination = req.destination,
                        miles = req.miles,
                        hours = req.hours,
                        loadType = req.loadType,
                        rpmOverride = req.rpmOverride,
                        dispatchFeePct = req.dispatchFeePct,
                        routeCoords = thinRoute(state.lastRoute),
                    )
                ).takeIf { it.isSuccessful }?.body()?.quote?.id
            }.getOrNull()
            // A null id covers an exception, a non-2xx reply or a missing quote, and all three
            // show the same error.
            _uiState.update {
                if (id != null) it.copy(savingQuote = false, savedQuoteId = id)
                else it.copy(savingQuote = false, quoteError = "Couldn't save the quote. Check your connection and try again.")
            }
        }
    }

    fun logout() {
        // Runs in viewModelScope, so the logout call is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch { authRepository.logout() }
    }
}
