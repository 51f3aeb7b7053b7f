/*
 * Loads dashboard data from the API into a state flow that the screen observes, once on creation
 * and again on each refresh call.
 */
package com.torravel.permitly.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.network.PermitlyApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
  private val api: PermitlyApi,
) : ViewModel() {
  private val _state = MutableStateFlow(DashboardUiState())
  val state: StateFlow<DashboardUiState> = _state

  init { refresh() }

  fun refresh() {
    // Shows loading and clears the old error while keeping earlier data in place.
    _state.update { it.copy(loading = true, error = null) }
    viewModelScope.launch {
      // A thrown exception, an unsuccessful response or a null body all end in the error state.
      runCatching { api.dashboard() }
        .getOrNull()
        ?.takeIf { it.isSuccessful }
        ?.body()
        ?.let { body ->
          _state.update { it.copy(loading = false, data = body, error = null) }
        }
        ?: _state.update { it.copy(loading = false, error = "Couldn't load your dashboard.") }
    }
  }
}
