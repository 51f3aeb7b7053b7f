/*
 * Holds the dashboard screen's loading flag, loaded response and error message.
 */
package com.torravel.permitly.ui.dashboard

import com.torravel.permitly.core.network.dto.DashboardResponse

data class DashboardUiState(
  val loading: Boolean = true,
  val data: DashboardResponse? = null,
  val error: String? = null,
)
