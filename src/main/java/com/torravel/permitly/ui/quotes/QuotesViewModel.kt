/*
 * Holds a searchable, paginated list of quotes from PermitlyApi and exposes it as a StateFlow.
 * Query edits are debounced, then reload from the first page, while loadMore appends the page at
 * nextCursor. Each load takes a new request number so only the latest response is applied.
 */
package com.torravel.permitly.ui.quotes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.network.PermitlyApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class QuotesViewModel @Inject constructor(
    private val api: PermitlyApi,
) : ViewModel() {
    private val _state = MutableStateFlow(QuotesUiState())
    val state: StateFlow<QuotesUiState> = _state

    private var searchJob: Job? = null
    /**
     * Incremented by every load; a response whose number no longer matches is dropped.
     */
    private var requestId = 0

    init { load(reset = true) }

    fun onQueryChange(value: String) {
        _state.update { it.copy(query = value) }
        // Cancelling the pending job restarts the 300 ms wait, so typing quickly causes only one
        // load.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(300)         // debounce keystrokes before hitting the network
            load(reset = true)
        }
    }

    fun refresh() = load(reset = true)

    fun loadMore() {
        val current = _state.value
        // A null cursor means no further page, and the loading check avoids requesting the same
        // page twice.
        if (current.nextCursor != null && !current.loading) load(reset = false)
    }

    private fun load(reset: Boolean) {
        val thisRequest = ++requestId
        // Query and cursor are read now, before the coroutine runs.
        val current = _state.value
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            val response = runCatching {
                // A whitespace-only query is sent as null.
                api.quotes(query = current.query.trim().ifBlank { null }, cursor = if (reset) null else current.nextCursor)
            }.getOrNull()

            if (thisRequest != requestId) return@launch     // a newer search superseded this one
            // Thrown exceptions, unsuccessful responses and null bodies all end in the error
            // message.
            val body = response?.takeIf { it.isSuccessful }?.body()
            _state.update {
                if (body == null) {
                    it.copy(loading = false, error = "Couldn't load your quotes. Pull to retry.")
                } else {
                    it.copy(
                        quotes = if (reset) body.quotes else it.quotes + body.quotes,
                        nextCursor = body.nextCursor,
                        loading = false,
                    )
                }
            }
        }
    }

    fun delete(id: String) {
        viewModelScope.launch {
            val response = runCatching { api.deleteQuote(id) }.getOrNull()
            if (response?.isSuccessful == true) {
                // On success the quote is removed locally, without refetching.
                _state.update { it.copy(quotes = it.quotes.filterNot { quote -> quote.id == id }) }
            } else {
                _state.update { it.copy(error = "Couldn't delete the quote.") }
            }
        }
    }
}
