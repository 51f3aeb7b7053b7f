package com.torravel.permitly.ui.permit

import com.torravel.permitly.core.network.dto.DimensionsDto

/** Load type → display label. */
val LOAD_TYPES = listOf(
    "heavyhaul" to "Heavy Haul",
    "superload" to "Superload",
    "windturbine" to "Wind Turbine",
    "transformer" to "Transformer",
    "crane" to "Crane / RGN",
    "osow" to "Standard OS/OW"
)

val ALL_POI_TYPES = setOf("truck", "weigh", "fuel", "parking")

/**
 * Thins a dense route polyline to roughly [max] points by keeping every n-th vertex,
 * while always keeping the first and last vertex.
 */
fun thinRoute(coords: List<List<Double>>?, max: Int = 300): List<List<Double>>? {
    // Null or empty input yields null, never an empty list.
    if (coords.isNullOrEmpty()) return null
    if (coords.size <= max) return coords
    // Ceiling division keeps at most max points before the endpoint: 1000 points with max 300
    // gives step 4 and 250 kept, plus the last for 251.
    val step = (coords.size + max - 1) / max
    val sampled = coords.filterIndexed { i, _ -> i % step == 0 }.toMutableList()
    // Keeps the final vertex when the step skipped it.
    if (sampled.last() != coords.last()) sampled.add(coords.last())
    return sampled
}

/**
 * Returns null if any field fails to parse; axles must be a whole number.
 */
internal fun DimensionsUi.toDimensionsDto(loadType: String): DimensionsDto? {
    val requiredDimensions: DimensionsDto? = run {
        val l = lengthFt.toDoubleOrNull() ?: return@run null
        val w = widthFt.toDoubleOrNull() ?: return@run null
        val h = heightFt.toDoubleOrNull() ?: return@run null
        val ohF = overhangFrontFt.toDoubleOrNull() ?: return@run null
        val ohR = overhangRearFt.toDoubleOrNull() ?: return@run null
        val gw = grossWeightLbs.toDoubleOrNull() ?: return@run null
        val axles = totalAxles.toIntOrNull() ?: return@run null
        DimensionsDto(l, w, h, ohF, ohR, gw, axles, loadType)
    }
    return requiredDimensions
}
