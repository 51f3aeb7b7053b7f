/*
 * Drives the permit calculator screen: debounced place search for both stops, dimension
 * validation, a route call, detection of the states the route crosses, the server permit
 * calculation, map POIs along the route, weigh-station reports and quote saving. All screen data
 * lives in one PermitUiState, and each action rewrites it through update and runs network work in
 * viewModelScope. A calculation needs both stops chosen from search results and every dimension
 * field parseable. Only a successful one stores the route and lastRequest, loads POIs and enables
 * saveQuote. Failures of the network calls here are caught and either shown as messages or leave
 * state unchanged.
 */
package com.torravel.permitly.ui.permit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.auth.AuthRepository
import com.torravel.permitly.core.geo.detectStates
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.PublicApi
import com.torravel.permitly.core.network.dto.DimensionsDto
import com.torravel.permitly.core.network.dto.GeocodeResultDto
import com.torravel.permitly.core.network.dto.PermitCalcRequest
import com.torravel.permitly.core.network.dto.PermitQuoteRequest
import com.torravel.permitly.core.network.dto.PoiElementDto
import com.torravel.permitly.core.network.dto.PoiRequest
import com.torravel.permitly.core.network.dto.RouteRequest
import com.torravel.permitly.core.network.dto.StopDto
import com.torravel.permitly.core.network.dto.WeighReportRequest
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

/** Load type → display label. */
val LOAD_TYPES = listOf(
    "heavyhaul" to "Heavy Haul",
    "superload" to "Superload",
    "windturbine" to "Wind Turbine",
    "transformer" to "Transformer",
    "crane" to "Crane / RGN",
    "osow" to "Standard OS/OW"
)

/**
 * Every POI category the map can filter on; it is the initial activePoiTypes and the value
 * clearRoute restores.
 */
val ALL_POI_TYPES = setOf("truck", "weigh", "fuel", "parking")

/**
 * Thins a dense route polyline to roughly [max] points by keeping every n-th vertex,
 * while always keeping the first and last vertex.
 */
fun thinRoute(coords: List<List<Double>>?, max: Int = 300): List<List<Double>>? {
    // A null or empty list yields null rather than an empty list, so callers see one value for
    // both cases.
    if (coords.isNullOrEmpty()) return null
    // Routes already within the limit are returned as the same list, unsampled.
    if (coords.size <= max) return coords
    // Ceiling division keeps the sample at or below max before the last point is appended; for
    // 1000 points and max 300, step is (1000+299)/300 = 4, keeping indices 0, 4, …, 996, which is
    // 250 points.
    val step = (coords.size + max - 1) / max
    val sampled = coords.filterIndexed { i, _ -> i % step == 0 }.toMutableList()
    // Appends the final vertex when the stride skipped it, so the result can reach max + 1 points;
    // in the 1000-point case index 999 is added, giving 251.
    if (sampled.last() != coords.last()) sampled.add(coords.last())
    return sampled
}

/**
 * Parses the fields in order and returns null as soon as one isn't a plain number, such as an
 * empty field or "8,5"; calculate treats null as a validation error.
 */
internal fun DimensionsUi.toDimensionsDto(loadType: String): DimensionsDto? {
    return run {
        val l = lengthFt.toDoubleOrNull() ?: return@run null
        val w = widthFt.toDoubleOrNull() ?: return@run null
        val h = heightFt.toDoubleOrNull() ?: return@run null
        val ohF = overhangFrontFt.toDoubleOrNull() ?: return@run null
        val ohR = overhangRearFt.toDoubleOrNull() ?: return@run null
        val gw = grossWeightLbs.toDoubleOrNull() ?: return@run null
        // Axles must be a whole number, so "5.0" fails toIntOrNull and nulls the whole result.
        val axles = totalAxles.toIntOrNull() ?: return@run null
        DimensionsDto(l, w, h, ohF, ohR, gw, axles, loadType)
    }
}

/**
 * Hilt supplies the two network APIs and the auth repository; coroutines launched in
 * viewModelScope are cancelled when this ViewModel is cleared.
 */
@HiltViewModel
class PermitCalculatorViewModel @Inject constructor(
    private val publicApi: PublicApi,
    private val permitlyApi: PermitlyApi,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Single source of screen state; every change goes through update, which applies the lambda to
     * the current value so concurrent coroutines don't overwrite each other's fields with stale
     * copies.
     */
    private val _uiState = MutableStateFlow(PermitUiState())
    /**
     * Exposed as a read-only StateFlow so the UI can observe but not mutate it.
     */
    val uiState: StateFlow<PermitUiState> = _uiState

    /**
     * Latest debounce job for each field, kept separately so typing in one field never cancels the
     * other field's pending search.
     */
    private var originSearchJob: Job? = null
    private var destinationSearchJob: Job? = null

    /**
     * Updates the field at once, then schedules a search 350 ms later; each keystroke cancels the
     * previous job, so only a pause in typing triggers search.
     */
    fun onQueryChange(field: StopField, value: String) {
        _uiState.update {
            val stop = StopUi(query = value) // typing clears any prior selection
            if (field == StopField.ORIGIN) it.copy(origin = stop) else it.copy(destination = stop)
        }
        val job = viewModelScope.launch {
            delay(350) // debounce
            // Queries shorter than two characters after trimming, such as "a ", never reach
            // geocoding.
            if (value.trim().length >= 2) search(field)
        }
        if (field == StopField.ORIGIN) {
            // The new job is created before the old one is cancelled; the old one is still
            // suspended in delay, so it stops before searching.
            originSearchJob?.cancel(); originSearchJob = job
        } else {
            destinationSearchJob?.cancel(); destinationSearchJob = job
        }
    }

    fun search(field: StopField) {
        // Reads the query stored by onQueryChange instead of taking it as an argument.
        val query = (if (field == StopField.ORIGIN) _uiState.value.origin else _uiState.value.destination).query
        // search is public, so a direct call also has to honour the two-character minimum here.
        if (query.trim().length < 2) return
        // searching stays true until the launched request finishes and the update below clears it.
        _uiState.update {
            if (field == StopField.ORIGIN) it.copy(origin = it.origin.copy(searching = true))
            else it.copy(destination = it.destination.copy(searching = true))
        }
        viewModelScope.launch {
            // Any thrown exception or non-2xx response becomes an empty result list, so
            // searching is always cleared.
            val results = runCatching { publicApi.geocode(query) }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.results.orEmpty()
            _uiState.update {
                if (field == StopField.ORIGIN) it.copy(origin = it.origin.copy(results = results, searching = false))
                else it.copy(destination = it.destination.copy(results = results, searching = false))
            }
        }
    }

    /**
     * Replaces the whole stop with a fresh StopUi whose query becomes the chosen name, so the
     * earlier results list and searching flag take StopUi's constructor defaults.
     */
    fun selectResult(field: StopField, result: GeocodeResultDto) {
        _uiState.update {
            if (field == StopField.ORIGIN) it.copy(origin = StopUi(query = result.name, selected = result))
            else it.copy(destination = StopUi(query = result.name, selected = result))
        }
    }

    private fun setStop(field: StopField, update: (StopUi) -> StopUi) {
        _uiState.update {
            if (field == StopField.ORIGIN) it.copy(origin = update(it.origin))
            else it.copy(destination = update(it.destination))
        }
    }

    /** Cancels pending searches and clears the stops, the result, the route and its POIs. */
    fun clearRoute() {
        originSearchJob?.cancel()
        destinationSearchJob?.cancel()
        // Dimensions, load type and the annual flag are left as they are, while activePoiTypes
        // goes back to all categories.
        _uiState.update {
            it.copy(
                origin = StopUi(),
                destination = StopUi(),
                result = null,
                error = null,
                routeCoordinates = null,
                poiElements = emptyList(),
                selectedPoi = null,
                activePoiTypes = ALL_POI_TYPES,
            )
        }
    }

    /**
     * Replaces all dimension fields at once without parsing, so invalid text is reported only by
     * calculate.
     */
    fun onDimensionsChange(dimensions: DimensionsUi) {
        _uiState.update { it.copy(dimensions = dimensions) }
    }

    /**
     * Stored as-is; calculate passes it unchanged into toDimensionsDto.
     */
    fun onLoadTypeChange(value: String) {
        _uiState.update { it.copy(loadType = value) }
    }

    fun onAnnualChange(value: Boolean) {
        _uiState.update { it.copy(isAnnual = value) }
    }

    /** Resets the load dimensions, the load type, the annual flag and the computed result.
     *  Leaves the origin/destination query and route untouched so the dimensions can be
     *  re-entered against the same route without re-searching. */
    fun clearDimensions() {
        // Restores the same defaults a fresh PermitUiState has for these four fields; lastRequest,
        // the route and POIs remain, so an earlier calculation can still be saved.
        _uiState.update {
            it.copy(
                dimensions = DimensionsUi(),
                loadType = "heavyhaul",
                result = null,
                isAnnual = false,
            )
        }
    }

    /**
     * Validates the inputs and runs the server-side permit calculation. A `402`/`403` response shows
     * an upgrade prompt instead of the generic error.
     */
    fun calculate() {
        // Works from one snapshot, so later edits to stops or dimensions don't affect the request
        // already launched.
        val state = _uiState.value
        val o = state.origin.selected
        val d = state.destination.selected
        // Both stops must come from selectResult; typing alone leaves selected null.
        if (o == null || d == null) {
            _uiState.update { it.copy(error = "Pick an origin and destination from the search results first.") }
            return
        }
        // Parsed after the stop check, so a missing stop is reported before bad dimensions.
        val dims = state.dimensions.toDimensionsDto(state.loadType)
        if (dims == null) {
            _uiState.update { it.copy(error = "Check your load dimensions — one of those fields isn't a valid number.") }
            return
        }

        // Clearing error here hides a message from an earlier attempt while this one runs; the
        // earlier result stays visible until replaced.
        _uiState.update { it.copy(isCalculating = true, error = null) }
        viewModelScope.launch {
            try {
                // The same two stops go to both the route call and the calculation request.
                val stops = listOf(
                    StopDto(o.lat, o.lon, o.name),
                    StopDto(d.lat, d.lon, d.name),
                )
                // A failed or empty route response, like each later failure, keeps the previous
                // result, route and lastRequest in state.
                val routeResponse = publicApi.route(RouteRequest(stops))
                val route = routeResponse.body()
                if (!routeResponse.isSuccessful || route == null) {
                    _uiState.update { it.copy(isCalculating = false, error = "Couldn't find a route between those two points.") }
                    return@launch
                }

                // Coordinates are handed over in the route's own [lon, lat] order; loadPoi swaps
                // the same pairs to [lat, lon] for the POI request.
                val states = detectStates(route.coordinates.map { doubleArrayOf(it[0], it[1]) })
                // An empty state list stops before permitCalc is called.
                if (states.isEmpty()) {
                    _uiState.update { it.copy(isCalculating = false, error = "This route doesn't appear to cross any recognized state.") }
                    return@launch
                }

                // Miles and hours come from the route response, not from user input.
                val calcRequest = PermitCalcRequest(
                    stops = stops,
                    states = states,
                    dimensions = dims,
                    miles = route.miles,
                    hours = route.hours,
                    isAnnual = state.isAnnual,
                )
                val calcResponse = permitlyApi.permitCalc(calcRequest)
                val result = calcResponse.body()
                when {
                    calcResponse.isSuccessful && result != null -> {
                        // Stores the request for saveQuote and clears savedQuoteId and quoteError,
                        // so the new result can be saved separately from any earlier quote.
                        _uiState.update { it.copy(isCalculating = false, result = result, routeCoordinates = route.coordinates, lastRequest = calcRequest, savedQuoteId = null, quoteError = null) }
                        // Called after the state update so the route is in state before POIs
                        // arrive; POI loading runs in its own coroutine and never sets error.
                        loadPoi(route.coordinates)
                    }
                    calcResponse.code() == 402 || calcResponse.code() == 403 -> _uiState.update {
                        it.copy(isCalculating = false, error = "You've used your free calculations. Upgrade to keep going.")
                    }
                    else -> _uiState.update { it.copy(isCalculating = false, error = "Calculation failed. Please try again.") }
                }
            } catch (e: Exception) {
                // Any exception thrown by the route call, detectStates or permitCalc ends here
                // with a single connectivity message.
                _uiState.update { it.copy(isCalculating = false, error = "Couldn't reach the server. Check your connection and try again.") }
            }
        }
    }

    /**
     * Best-effort: a thrown exception, a non-2xx response or missing elements leave poiElements
     * unchanged.
     */
    private fun loadPoi(coordinatesLonLat: List<List<Double>>) {
        viewModelScope.launch {
            // Samples at most 150 points: for 1000 coordinates stride is (1000+149)/150 = 7,
            // keeping indices 0, 7, …, 994, which is 143 points; 150 or fewer are sent whole.
            val stride = if (coordinatesLonLat.size > 150) (coordinatesLonLat.size + 149) / 150 else 1
            val coords = coordinatesLonLat.filterIndexed { i, _ -> i % stride == 0 }
                .map { listOf(it[1], it[0]) } // to [lat, lon]
            val response = runCatching { publicApi.poi(PoiRequest(coords)) }.getOrNull()
            if (response?.isSuccessful == true) {
                response.body()?.elements?.let { els -> _uiState.update { it.copy(poiElements = els) } }
            }
        }
    }

    /**
     * Adds the type if absent and removes it if present; values outside ALL_POI_TYPES are accepted
     * too.
     */
    fun togglePoiType(type: String) {
        _uiState.update {
            it.copy(activePoiTypes = if (type in it.activePoiTypes) it.activePoiTypes - type else it.activePoiTypes + type)
        }
    }

    /**
     * Passing null clears the selection.
     */
    fun selectPoi(element: PoiElementDto?) {
        _uiState.update { it.copy(selectedPoi = element) }
    }

    /** Reports the selected weigh station as open or closed through the public API and patches the
     *  returned status into the local element list and the selected POI. */
    fun reportWeighStation(open: Boolean) {
        // Returns without setting reportingWeighStation when nothing is selected or the selected
        // POI has no id tag.
        val selected = _uiState.value.selectedPoi ?: return
        val wsId = selected.tags?.get("id") ?: return
        _uiState.update { it.copy(reportingWeighStation = true) }
        viewModelScope.launch {
            val response = runCatching {
                publicApi.weighStationReport(WeighReportRequest(stationId = wsId, status = if (open) "open" else "closed"))
            }.getOrNull()
            // A failed call leaves body null, so no status is patched, but the flag is still
            // cleared below.
            val body = response?.takeIf { it.isSuccessful }?.body()
            val updatedStatus = body?.status
            // A missing reportedAt is stored as an empty string next to the new status.
            val updatedAt = body?.reportedAt.orEmpty()

            // Applied to the current state rather than the snapshot read above, so POIs that
            // arrived meanwhile are kept.
            _uiState.update { s ->
                val updatedElements = if (updatedStatus != null) {
                    s.poiElements.map { el ->
                        if (el.tags?.get("id") == wsId) {
                            // Adding the map replaces existing status and reportedAt keys, so {id,
                            // status=closed} becomes {id, status=open, reportedAt=…} after an open
                            // report.
                            el.copy(tags = (el.tags ?: emptyMap()) + mapOf("status" to updatedStatus, "reportedAt" to updatedAt))
                        } else el
                    }
                } else {
                    s.poiElements
                }
                // The selection is re-read from the list by id so it shows the patched tags; if
                // the station is no longer in the list, selectedPoi becomes null.
                val updatedSelected = updatedElements.firstOrNull { it.tags?.get("id") == wsId }
                s.copy(
                    poiElements = updatedElements,
                    selectedPoi = updatedSelected,
                    reportingWeighStation = false,
                )
            }
        }
    }

    /** Default name shown pre-filled in the save-quote dialog — "Ontario → Phoenix · Jul 8". */
    fun suggestedQuoteName(): String {
        val state = _uiState.value
        // Keeps the text before the first comma, so "Ontario, CA" gives "Ontario"; a missing stop
        // leaves an empty name beside the arrow.
        val originName = state.origin.selected?.name?.substringBefore(",")?.trim().orEmpty()
        val destName = state.destination.selected?.name?.substringBefore(",")?.trim()
        // Uses the device's current time with US month abbreviations, whatever the phone's locale.
        val date = SimpleDateFormat("MMM d", Locale.US).format(Date())
        return "$originName → ${destName.orEmpty()} · $date"
    }

    fun saveQuote(name: String) {
        val state = _uiState.value
        // Only a successful calculation sets lastRequest, so nothing can be saved before one.
        val req = state.lastRequest ?: return
        // savingQuote blocks a second save while one is in flight; a blank name is ignored without
        // an error message.
        if (name.isBlank() || state.savingQuote) return
        _uiState.update { it.copy(savingQuote = true, quoteError = null) }
        viewModelScope.launch {
            // Everything except the name comes from the last calculation rather than the current
            // form, so later edits aren't saved; the route is thinned to about 300 points.
            val body = PermitQuoteRequest(
                name = name.trim(),
                stops = req.stops,
                states = req.states,
                dimensions = req.dimensions,
                miles = req.miles,
                hours = req.hours,
                isAnnual = req.isAnnual,
                routeCoords = thinRoute(state.routeCoordinates),
            )
            val response = runCatching { permitlyApi.createPermitQuote(body) }.getOrNull()
            // Success needs a 2xx response with a non-null quote id; anything else, including a
            // thrown exception, sets quoteError.
            val saved = response?.takeIf { it.isSuccessful }?.body()?.quote?.id
            if (saved != null) {
                _uiState.update { it.copy(savingQuote = false, savedQuoteId = saved) }
            } else {
                _uiState.update { it.copy(savingQuote = false, quoteError = "Couldn't save the quote. Check your connection and try again.") }
            }
        }
    }

    fun logout() {
        // The coroutine isn't tracked, so this returns before the logout completes.
        viewModelScope.launch { authRepository.logout() }
    }
}
