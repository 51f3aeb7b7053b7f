package com.torravel.permitly.ui.permit

import com.torravel.permitly.core.network.dto.GeocodeResultDto

/** A geocoded place plus the in-progress search state for its field. */
data class StopUi(
    val query: String = "",
    val results: List<GeocodeResultDto> = emptyList(),
    val selected: GeocodeResultDto? = null,
    val searching: Boolean = false,
)
