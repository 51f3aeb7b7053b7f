package com.torravel.permitly.ui.permit

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp

/**
 * Trailing icon for [StopSearchField]. A `CircularProgressIndicator` replaces
 * the search icon while the stop is being searched.
 */
internal class StopSearchFieldContent(
    private val stop: StopUi,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits equal 2 only when the caller reports no change. Only then, and only if
        // the composer allows skipping, is the body skipped.
        if (changed and 0x3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1545420396,
                    changed,
                    -1,
                    "com.torravel.permitly.ui.permit.StopSearchField.<anonymous>.<anonymous>.<anonymous> (PermitCalculatorScreen.kt:214)",
                )
            }
            // Each branch has its own group key, so toggling searching replaces the indicator or
            // the icon instead of reusing the other's slots.
            if (stop.searching) {
                composer.startReplaceGroup(-1936073098)
                CircularProgressIndicator(
                    modifier = Modifier.padding(Dp(4.0f)),
                    color = Color(0UL),
                    strokeWidth = Dp(0f),
                    trackColor = Color(0UL),
                    strokeCap = StrokeCap.Butt,
                    composer,
                    6,
                    30,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1936070350)
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "Search",
                    modifier = null,
                    tint = Color(0UL),
                    composer,
                    48,
                    12,
                )
                composer.endReplaceGroup()
            }
            // Ends the trace only when one is running, pairing with the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
