/*
 * Maps two-letter codes to latitude/longitude bounding boxes and turns a route into the ordered
 * list of codes whose boxes it passes through. detectStates samples the route at an even stride
 * and tests each sampled point against the boxes in their listed order. A point belongs to the
 * first box that contains it, so the order of STATE_BOUNDING_BOXES decides which code wins where
 * boxes overlap. The result keeps each code once, in the order it was first reached.
 */
package com.torravel.permitly.core.geo

// Bounding boxes: [minLat, maxLat, minLon, maxLon]
val STATE_BOUNDING_BOXES: Map<String, DoubleArray> = mapOf(
    "AL" to doubleArrayOf(30.2, 35.0, -88.5, -84.9),
    "AZ" to doubleArrayOf(31.3, 37.0, -114.8, -109.1),
    "AR" to doubleArrayOf(33.0, 36.5, -94.6, -89.6),
    "CA" to doubleArrayOf(32.5, 42.0, -124.4, -114.1),
    "CO" to doubleArrayOf(37.0, 41.0, -109.1, -102.0),
    "CT" to doubleArrayOf(41.0, 42.1, -73.7, -71.8),
    "DE" to doubleArrayOf(38.5, 39.8, -75.8, -75.0),
    "FL" to doubleArrayOf(24.5, 31.0, -87.6, -80.0),
    "GA" to doubleArrayOf(30.4, 35.0, -85.6, -80.8),
    "ID" to doubleArrayOf(42.0, 49.0, -117.2, -111.0),
    "IL" to doubleArrayOf(37.0, 42.5, -91.5, -87.0),
    "IN" to doubleArrayOf(37.8, 41.8, -88.1, -84.8),
    "IA" to doubleArrayOf(40.4, 43.5, -96.6, -90.1),
    "KS" to doubleArrayOf(37.0, 40.0, -102.1, -94.6),
    "KY" to doubleArrayOf(36.5, 39.1, -89.6, -82.0),
    "LA" to doubleArrayOf(28.9, 33.0, -94.0, -88.8),
    "ME" to doubleArrayOf(43.1, 47.5, -71.1, -67.0),
    "MD" to doubleArrayOf(37.9, 39.7, -79.5, -75.0),
    "MA" to doubleArrayOf(41.2, 42.9, -73.5, -69.9),
    "MI" to doubleArrayOf(41.7, 48.3, -90.4, -82.4),
    "MN" to doubleArrayOf(43.5, 49.4, -97.2, -89.5),
    "MS" to doubleArrayOf(30.2, 35.0, -91.7, -88.1),
    "MO" to doubleArrayOf(36.0, 40.6, -95.8, -89.1),
    "MT" to doubleArrayOf(44.4, 49.0, -116.0, -104.0),
    "NE" to doubleArrayOf(40.0, 43.0, -104.1, -95.3),
    "NV" to doubleArrayOf(35.0, 42.0, -120.0, -114.0),
    "NH" to doubleArrayOf(42.7, 45.3, -72.6, -70.6),
    "NJ" to doubleArrayOf(38.9, 41.4, -75.6, -73.9),
    "NM" to doubleArrayOf(31.3, 37.0, -109.1, -103.0),
    "NY" to doubleArrayOf(40.5, 45.0, -79.8, -71.9),
    "NC" to doubleArrayOf(33.8, 36.6, -84.3, -75.5),
    "ND" to doubleArrayOf(45.9, 49.0, -104.1, -96.6),
    "OH" to doubleArrayOf(38.4, 42.3, -84.8, -80.5),
    "OK" to doubleArrayOf(33.6, 37.0, -103.0, -94.4),
    "OR" to doubleArrayOf(42.0, 46.2, -124.6, -116.5),
    "PA" to doubleArrayOf(39.7, 42.3, -80.5, -74.7),
    "RI" to doubleArrayOf(41.1, 42.0, -71.9, -71.1),
    "SC" to doubleArrayOf(32.1, 35.2, -83.4, -78.5),
    "SD" to doubleArrayOf(42.5, 45.9, -104.1, -96.4),
    "TN" to doubleArrayOf(35.0, 36.7, -90.3, -81.7),
    "TX" to doubleArrayOf(25.8, 36.5, -106.7, -93.5),
    "UT" to doubleArrayOf(37.0, 42.0, -114.1, -109.0),
    "VT" to doubleArrayOf(42.7, 45.0, -73.4, -71.5),
    "VA" to doubleArrayOf(36.5, 39.5, -83.7, -75.2),
    "WA" to doubleArrayOf(45.5, 49.0, -124.7, -116.9),
    "WV" to doubleArrayOf(37.2, 40.6, -82.6, -77.7),
    "WI" to doubleArrayOf(42.5, 47.1, -92.9, -86.3),
    "WY" to doubleArrayOf(41.0, 45.0, -111.1, -104.1)
)

/** coords: [lon, lat] pairs. Returns ordered list of state abbreviations crossed. */
fun detectStates(coords: List<DoubleArray>): List<String> {
    val result = mutableListOf<String>()
    val seen = mutableSetOf<String>()
    // The stride keeps the sample small on long routes: 400 coords give step 10, so indices 0, 10,
    // …, 390 are tested (40 points). Under 80 coords the step is 1 and every point is tested. An
    // empty list gives step 1 and an empty range, so the result is empty.
    val step = maxOf(1, coords.size / 40)
    for (i in 0..coords.size - 1 step step) {
        // Each element needs at least two values, with longitude at index 0 and latitude at index
        // 1, which is the reverse of the box layout.
        val lon = coords[i][0]
        val lat = coords[i][1]
        // mapOf keeps insertion order, so for a point on a shared edge the earlier entry wins. For
        // example, lat 35.0, lon -86.0 is inside both AL and TN, and AL is returned. break then
        // stops the search, so a sampled point counts for at most one state.
        for ((state, box) in STATE_BOUNDING_BOXES) {
            if (lat >= box[0] && lat <= box[1] && lon >= box[2] && lon <= box[3]) {
                // seen.add returns true only on the first sighting, which keeps duplicates out of
                // result. A point outside every box adds nothing.
                if (seen.add(state)) result.add(state)
                break
            }
        }
    }
    return result
}
