/*
 * Renders an osmdroid map for a trip, showing the route line, origin and destination dots, and
 * dots for points of interest in the active categories, then re-centers and zooms to fit the trip.
 * One MapView instance is kept across recompositions. A keyed effect clears and rebuilds every
 * overlay whenever any input changes. poiType sorts each element into a category key, POI_STYLE
 * gives that key its color, dotDrawable builds the marker icons, and zoomForSpanDegrees turns the
 * bounding span into a zoom level.
 */
package com.torravel.permitly.ui.permit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.torravel.permitly.core.map.EsriTileSource
import com.torravel.permitly.core.network.dto.GeocodeResultDto
import com.torravel.permitly.core.network.dto.PoiElementDto
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * OSM map with Esri roadmap tiles. Draws:
 *  - Route polyline (blue) if a route is computed
 *  - Origin + destination markers (green/red dots)
 *  - POI dot markers for active POI categories
 * Zooms to fit the route, or origin + destination if there is no route.
 */
@Composable
fun RouteMapView(
    origin: GeocodeResultDto?,
    destination: GeocodeResultDto?,
    routeCoordinates: List<List<Double>>?,
    poiElements: List<PoiElementDto>,
    activePoiTypes: Set<String>,
    onPoiClick: (PoiElementDto) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Created once with no keys and handed to AndroidView's factory, so tile, overlay and camera
    // changes all go to this same instance. The initial center and zoom 5 stay in place until the
    // fitting step below moves them.
    val mapView = remember {
        MapView(context).apply {
            setTileSource(EsriTileSource.ROADMAP)
            setMultiTouchControls(true)
            minZoomLevel = 3.0
            maxZoomLevel = 19.0
            controller.setZoom(5.0)
            controller.setCenter(GeoPoint(39.5, -98.35))
        }
    }

    // Swap tiles + repaint when theme flips
    val isDark = LocalPermitlyExtraColors.current.isDark
    // Keyed on isDark, so tiles are swapped only when the theme flips, and invalidate forces
    // already drawn tiles to repaint.
    LaunchedEffect(isDark) {
        mapView.setTileSource(if (isDark) EsriTileSource.DARK else EsriTileSource.ROADMAP)
        mapView.invalidate()
    }

    AndroidView(factory = { mapView }, modifier = modifier.fillMaxWidth().height(280.dp).clip(RoundedCornerShape(18.dp)))

    // Detaches the map when this composable leaves composition or the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) { onDispose { mapView.onDetach() } }

    LaunchedEffect(origin, destination, routeCoordinates, poiElements, activePoiTypes) {
        // Clearing first keeps overlays from piling up across runs. Add order is draw order, so
        // the polyline sits beneath the origin, destination and POI markers.
        mapView.overlays.clear()

        // Origin and destination points, if known
        val originPt: GeoPoint? = origin?.let { GeoPoint(it.lat, it.lon) }
        val destPt: GeoPoint? = destination?.let { GeoPoint(it.lat, it.lon) }

        // Route polyline — blue
        if (routeCoordinates != null && routeCoordinates.isNotEmpty()) {
            val poly = Polyline(mapView).apply {
                outlinePaint.color = Color.parseColor("#2F6BFF")
                outlinePaint.strokeWidth = 8f
                // Each coordinate is read as [lon, lat], so index 1 is latitude. Every inner list
                // needs at least two entries, or the indexing throws.
                setPoints(routeCoordinates.map { coord -> GeoPoint(coord[1], coord[0]) })
            }
            mapView.overlays.add(poly)
        }

        // Origin marker — green dot
        originPt?.let {
            val m = Marker(mapView).apply {
                position = it
                setAnchor(0.5f, 0.5f)
                icon = dotDrawable(Color.parseColor("#22C55E"))
                title = origin?.name
            }
            mapView.overlays.add(m)
        }

        // Destination marker — red dot
        destPt?.let {
            val m = Marker(mapView).apply {
                position = it
                setAnchor(0.5f, 0.5f)
                icon = dotDrawable(Color.parseColor("#EF4444"))
                title = destination?.name
            }
            mapView.overlays.add(m)
        }

        // POI markers — only for active types
        poiElements.forEach { el ->
            val poiType = poiType(el)
            if (poiType != null && poiType in activePoiTypes) {
                // return@forEach skips only this element. All four keys that poiType returns exist
                // in POI_STYLE.
                val style = POI_STYLE[poiType] ?: return@forEach
                val m = Marker(mapView).apply {
                    position = GeoPoint(el.lat, el.lon)
                    setAnchor(0.5f, 0.5f)
                    icon = dotDrawable(style.first)
                    // Uses the category key as the title when the element has no name tag.
                    title = el.tags?.get("name") ?: poiType
                    // Returning true marks the tap as handled after reporting the element to the
                    // caller.
                    setOnMarkerClickListener { _, _ -> onPoiClick(el); true }
                }
                mapView.overlays.add(m)
            }
        }

        // Fit to route bounds, or to origin+dest if no route
        val boundsPoints = when {
            // A non-empty route takes precedence over the origin and destination for framing.
            routeCoordinates != null && routeCoordinates.isNotEmpty() ->
                routeCoordinates.map { it[1] to it[0] } // lat, lon
            originPt != null && destPt != null ->
                listOf(originPt.latitude to originPt.longitude, destPt.latitude to destPt.longitude)
            else -> emptyList()
        }

        // With fewer than two points, the camera is left where it is. Example: a route spanning
        // lat 40–42 and lon −90 to −84 gives span max(2, 6) = 6, which maps to zoom 7, then 6.5,
        // with the center at (41, −87).
        if (boundsPoints.size >= 2) {
            val minLat = boundsPoints.minOf { it.first }
            val maxLat = boundsPoints.maxOf { it.first }
            val minLon = boundsPoints.minOf { it.second }
            val maxLon = boundsPoints.maxOf { it.second }
            val span = maxOf(maxLat - minLat, maxLon - minLon)
            // Subtracting half a level zooms out slightly to leave a margin, then the result is
            // clamped to the map's 3–19 range.
            val targetZoom = (zoomForSpanDegrees(span) - 0.5).coerceIn(mapView.minZoomLevel, mapView.maxZoomLevel)
            mapView.controller.setCenter(GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2))
            mapView.controller.setZoom(targetZoom)
        }

        mapView.invalidate()
    }
}

/**
 * Maps each category key to a (color, emoji) pair. Only the color is read in this code.
 */
private val POI_STYLE = mapOf(
    "truck" to (Color.parseColor("#F59E0B") to "🚛"),
    "weigh" to (Color.parseColor("#8B5CF6") to "⚖️"),
    "fuel" to (Color.parseColor("#3B82F6") to "⛽"),
    "parking" to (Color.parseColor("#14B8A6") to "🅿️"),
)

/**
 * Conditions are checked in order and the first match wins. An element with null tags or no
 * matching tag returns null and is never drawn.
 */
internal fun poiType(el: PoiElementDto): String? {
    val tags = el.tags ?: return null
    return when {
        tags["amenity"] == "weighbridge" -> "weigh"
        tags["amenity"] == "fuel" -> "fuel"
        tags["amenity"] == "truck_stop" -> "truck"
        tags["amenity"] == "parking" || tags["highway"] == "rest_area" || tags["highway"] == "services" -> "parking"
        else -> null
    }
}

/** Small solid dot with a white outline — used for route origin/dest + POI markers. */
private fun dotDrawable(colorInt: Int): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(colorInt)
        // Gives the dot a 3-pixel white outline and a 32×32 intrinsic size.
        setStroke(3, Color.WHITE)
        setSize(32, 32)
    }
}

/** Approx. zoom for OSM tiles so [spanDeg] in degrees fits in view. */
private fun zoomForSpanDegrees(spanDeg: Double): Double = when {
    // Each threshold roughly halves the previous one, matching one zoom level per halving of the
    // visible span. Spans above 40 degrees get 4, and spans of 0.035 or less get 15.
    spanDeg > 40 -> 4.0
    spanDeg > 20 -> 5.0
    spanDeg > 10 -> 6.0
    spanDeg > 5 -> 7.0
    spanDeg > 2.5 -> 8.0
    spanDeg > 1.25 -> 9.0
    spanDeg > 0.6 -> 10.0
    spanDeg > 0.3 -> 11.0
    spanDeg > 0.15 -> 12.0
    spanDeg > 0.07 -> 13.0
    spanDeg > 0.035 -> 14.0
    else -> 15.0
}
