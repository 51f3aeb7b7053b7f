/*
 * Holds the state of one quote's detail screen in a single state flow. `load` fetches the quote by
 * id, and rename, delete and PDF export then act on it. Each action reads the quote from the
 * current state and does nothing until a load has stored one. Failures, including thrown
 * exceptions, become an error message in the state instead of propagating.
 */
package com.torravel.permitly.ui.quotes

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.dto.RenameQuoteRequest
import com.torravel.permitly.core.quotes.PdfExporter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class QuoteDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: PermitlyApi,
    private val pdfExporter: PdfExporter,
) : ViewModel() {

    private val _state = MutableStateFlow(QuoteDetailUiState())
    val state: StateFlow<QuoteDetailUiState> = _state

    /**
     * Id of the last requested load. It is cleared when a fetch fails, so calling again with the
     * same id retries.
     */
    private var loadedId: String? = null

    fun load(id: String) {
        // A repeat call with the current id returns at once. A different id resets the state
        // before fetching.
        if (loadedId == id) return
        loadedId = id
        _state.value = QuoteDetailUiState()
        viewModelScope.launch {
            // A thrown exception, a non-successful response and a missing body all end up as null
            // here.
            val quote = runCatching { api.quote(id) }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.quote
            if (quote == null) loadedId = null
            _state.update {
                if (quote == null) it.copy(loading = false, error = "Couldn't open this quote.")
                else it.copy(loading = false, quote = quote)
            }
        }
    }

    fun rename(name: String) {
        val quote = _state.value.quote ?: return
        // The equality check uses the untrimmed input, while the request and the state use the
        // trimmed name.
        if (name.isBlank() || name == quote.name) return
        viewModelScope.launch {
            val ok = runCatching {
                api.renameQuote(quote.id, RenameQuoteRequest(name = name.trim()))
            }.getOrNull()?.isSuccessful == true
            // The local quote takes the trimmed name only after the server accepts the rename.
            if (ok) _state.update { s -> s.copy(quote = s.quote?.copy(name = name.trim())) }
            else _state.update { it.copy(error = "Couldn't rename the quote.") }
        }
    }

    fun delete() {
        val quote = _state.value.quote ?: return
        viewModelScope.launch {
            val ok = runCatching { api.deleteQuote(quote.id) }.getOrNull()?.isSuccessful == true
            if (ok) _state.update { it.copy(deleted = true) }
            else _state.update { it.copy(error = "Couldn't delete the quote.") }
        }
    }

    fun exportPdf(share: Boolean) {
        val quote = _state.value.quote ?: return
        // The flag is set before launching, so a second call made while an export is running
        // returns here.
        if (_state.value.exporting) return
        _state.update { it.copy(exporting = true, error = null) }
        viewModelScope.launch {
            val uri = pdfExporter.download(quote.id, quote.name)
            if (uri == null) {
                _state.update {
                    it.copy(exporting = false, error = "Couldn't create the PDF. Check your connection and try again.")
                }
                return@launch
            }
            val intent = if (share) pdfExporter.shareIntent(uri) else pdfExporter.viewIntent(uri)
            // Starts the viewer or share activity through the injected application context.
            context.startActivity(intent)
            _state.update { it.copy(exporting = false) }
        }
    }
}
