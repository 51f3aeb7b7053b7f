package com.torravel.permitly.core.map

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

/**
 * Minimal OSMDroid tile source for Esri (ArcGIS Online) basemaps. OSMDroid tiles are addressed
 * as xyz (no lat/lon conversion needed — that's for GeoPoints, not tiles). ROADMAP → World
 * Street Map; DARK → World Dark Gray Base; SATELLITE → World Imagery.
 */
class EsriTileSource(
    name: String,
    private val urlTemplate: String,
    minZoom: Int = 0,
    maxZoom: Int = 19
) : OnlineTileSourceBase(name, minZoom, maxZoom, 256, "", arrayOf(urlTemplate)) {

    /**
     * The URL comes only from the template; the empty extension and 256 tile size passed to the
     * base class are not used here.
     */
    override fun getTileURLString(pMapTileIndex: Long): String {
        val z = MapTileIndex.getZoom(pMapTileIndex)
        val x = MapTileIndex.getX(pMapTileIndex)
        val y = MapTileIndex.getY(pMapTileIndex)
        // Esri paths put row before column (z/y/x); placeholders are replaced by name, so template
        // order does not matter.
        return urlTemplate
            .replace("{z}", z.toString())
            .replace("{y}", y.toString())
            .replace("{x}", x.toString())
    }

    companion object {
        val ROADMAP = EsriTileSource(
            name = "EsriWorldStreetMap",
            urlTemplate = "https://server.arcgisonline.com/ArcGIS/rest/services/World_Street_Map/MapServer/tile/{z}/{y}/{x}"
        )
        /**
         * Capped at zoom 16, while the other two sources keep the default 19.
         */
        val DARK = EsriTileSource(
            name = "EsriDarkGray",
            urlTemplate = "https://server.arcgisonline.com/ArcGIS/rest/services/Canvas/World_Dark_Gray_Base/MapServer/tile/{z}/{y}/{x}",
            maxZoom = 16
        )
        val SATELLITE = EsriTileSource(
            name = "EsriWorldImagery",
            urlTemplate = "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}"
        )
    }
}
