package com.torravel.permitly.ui.rate

val RATE_LOAD_TYPES = listOf(
    "std" to "Standard Flatbed",
    "oswt" to "OS/OW Standard",
    "hh" to "Heavy Haul",
    "sl" to "Superload",
    "wind" to "Wind Energy",
)

/**
 * Keyed by the same codes as RATE_LOAD_TYPES, so every code listed there needs an entry here.
 */
val RATE_MARKET_RPM_LABELS = mapOf(
    "std" to "$2.50–$3.20/mi",
    "oswt" to "$3.20–$4.50/mi",
    "hh" to "$5.00–$7.50/mi",
    "sl" to "$7.00–$12.00/mi",
    "wind" to "$5.50–$9.00/mi",
)

val TRAILER_TYPES = listOf("Lowboy", "RGN", "Step Deck", "Flatbed")
