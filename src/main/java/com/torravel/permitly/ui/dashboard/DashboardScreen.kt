/*
 * Renders the dashboard tab as one lazy list that follows the view model's state flow. It shows a
 * heading, then a spinner on first load, an error banner whenever an error is set, and, once data
 * exists, the last-route card, usage stats, the plan banner and the recent quotes. Opening a
 * quote, starting a calculation and upgrading are passed up to the caller as callbacks. The route
 * card draws the saved coordinates on a canvas, scaling them to fit and keeping the route's
 * proportions.
 */
package com.torravel.permitly.ui.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.core.network.dto.DashboardResponse
import com.torravel.permitly.core.network.dto.QuoteSummaryDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.quotes.shortPlace
import com.torravel.permitly.ui.quotes.usd
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyDanger
import com.torravel.permitly.ui.theme.PermitlyPrimary
import com.torravel.permitly.ui.theme.PermitlySuccess
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * Navigation is left to the caller through the three callbacks; the model defaults to the instance
 * Hilt provides.
 */
@Composable
fun DashboardScreen(
    onOpenQuote: (String) -> Unit,
    onNewCalculation: () -> Unit,
    onUpgrade: () -> Unit,
    model: DashboardViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val state by model.state.collectAsState()
    // The view model outlives the tab, so the dashboard reloads each time it shows again.
    LaunchedEffect(Unit) { model.refresh() }
    // Copying to a local lets the null checks below smart-cast data to non-null.
    val data = state.data
    LazyColumn(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 8.dp,
            end = 16.dp,
            bottom = 24.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            Text("Dashboard", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
        }
        // The spinner appears only while nothing has loaded yet; a refresh over existing data
        // keeps the old cards and shows no spinner.
        if (state.loading && data == null) {
            item {
                Box(Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
        // The banner does not depend on data, so a failed refresh shows it above the last loaded
        // cards.
        state.error?.let { err ->
            item {
                ErrorBanner(err)
            }
        }
        if (data != null) {
            item { LastRouteCard(data) }
            item { StatsRow(data) }
            item { UpgradeBanner(data, onUpgrade) }
            item {
                        // Items other than the quote rows carry no key, so they are identified by
                        // position.
                        Text(
                            "Recent quotes",
                            modifier = Modifier.padding(top = 6.dp),
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.ExtraBold,
                        )
            }
            // An empty recent list shows a prompt to start a calculation instead of rows.
            if (data.recent.isEmpty()) {
                item { RecentEmpty(onNewCalculation) }
            } else {
                for (q in data.recent) {
                    // Keys come from quote ids, so ids must be unique within recent, because
                    // LazyColumn requires distinct keys; they keep each row's identity stable when
                    // the list reorders after a refresh.
                    item(key = "recent-${q.id}") {
                        RecentQuoteRow(q = q, onOpen = onOpenQuote)
                    }
                }
            }
        }
    }
}

@Composable
private fun ErrorBanner(message: String) {
    // Shows the message text as given, in the danger colour.
    GlassCard(Modifier.fillMaxWidth(), cornerRadius = 16.dp) {
        Text(message, color = PermitlyDanger, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(14.dp))
    }
}

/** The last saved route: its sketch, name, stops and total; a sketch placeholder before any. */
@Composable
private fun LastRouteCard(data: DashboardResponse) {
    // With no preview, the sketch gets null and shows its placeholder, and the name and total row
    // is left out.
    val preview = data.routePreview
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Last route", fontWeight = FontWeight.Bold)
            RouteSketch(preview?.routeCoords)
            if (preview != null) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(preview.name, fontWeight = FontWeight.SemiBold)
                        Text(
                            "${preview.originName.shortPlace()} \u2192 ${preview.destName.shortPlace()}",
                            style = MaterialTheme.typography.bodySmall,
                            color = LocalPermitlyExtraColors.current.textMuted,
                        )
                    }
                    Text(usd(preview.total), color = PermitlyPrimary, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}

@Composable
private fun StatsRow(data: DashboardResponse) {
    val stats = data.stats
    // Each card takes weight(1f), so the two share the row's width equally whatever their text
    // length.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        StatCard("Saved quotes", "${stats.totalQuotes}", "${stats.quotesLast30Days} in the last 30 days", Modifier.weight(1f))
        StatCard("Permits quoted", usd(stats.permitQuotedValue), "avg ${usd(stats.avgPermitQuote)}", Modifier.weight(1f))
    }
}

/** Content of the dashboard's "Plan & usage" item. */
@Composable
private fun UpgradeBanner(
    data: DashboardResponse,
    onUpgrade: () -> Unit,
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Plan & usage", fontWeight = FontWeight.Bold)
            val usage = data.usage
            // Limits show only for a non-pro user with usage data; a pro user or missing usage
            // both fall through to "Unlimited". For example, used 3 and limit 5 shows "3 / 5 free"
            // with the bar at 0.6.
            if (!data.status.isPro && usage != null) {
                Text(
                    "${usage.used} / ${usage.limit} free",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.padding(top = 6.dp),
                )
                // The lambda is remembered per usage value, so a new one is made only when usage
                // changes; coerceIn keeps the bar full when usage passes the limit, e.g. 7 / 5 =
                // 1.4 becomes 1.
                val progress =
                    remember(usage) {
                        { (usage.used.toFloat() / usage.limit).coerceIn(0f, 1f) }
                    }
                // This overload takes the progress as a lambda and reads it when drawing.
                LinearProgressIndicator(
                    progress = progress,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                top = 10.dp,
                            ).height(8.dp)
                            .clip(RoundedCornerShape(50)),
                    color = PermitlyPrimary,
                    trackColor = LocalPermitlyExtraColors.current.panelAlt,
                )
                Column(modifier = Modifier.padding(top = 14.dp)) {
                    GradientButton(
                        text = "Upgrade for unlimited",
                        onClick = onUpgrade,
                    )
                }
            } else {
                Text(
                    "Unlimited",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.padding(top = 6.dp),
                )
                Text(
                    "Your plan is active — no calculation limit.",
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalPermitlyExtraColors.current.textMuted,
                )
            }
        }
    }
}

@Composable
private fun RecentEmpty(onNewCalculation: () -> Unit) {
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("No saved quotes yet.", color = LocalPermitlyExtraColors.current.textMuted)
            GradientButton(text = "New calculation", onClick = onNewCalculation)
        }
    }
}

@Composable
private fun RecentQuoteRow(q: QuoteSummaryDto, onOpen: (String) -> Unit) {
    // The whole card is the tap target and passes only the quote id to the callback.
    GlassCard(Modifier.fillMaxWidth().clickable { onOpen(q.id) }, cornerRadius = 18.dp) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(q.name, fontWeight = FontWeight.Bold)
                // A kind of "PERMIT" is labelled Permit; any other value, unknown ones included,
                // is labelled Rate.
                Text(
                    "${if (q.kind == "PERMIT") "Permit" else "Rate"} \u00B7 ${q.originName.shortPlace()} \u2192 ${q.destName.shortPlace()}",
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalPermitlyExtraColors.current.textMuted,
                )
            }
            Text(usd(q.total), color = PermitlyPrimary, fontWeight = FontWeight.ExtraBold)
        }
    }
}

@Composable
private fun StatCard(
    label: String,
    value: String,
    note: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier carries the row weight, so the card's width is set by StatsRow.
    GlassCard(modifier, cornerRadius = 20.dp) {
        Column(Modifier.padding(14.dp)) {
            val colors = LocalPermitlyExtraColors.current
            Text(label, style = MaterialTheme.typography.labelMedium, color = colors.textMuted)
            Text(
                value,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.ExtraBold,
                modifier = Modifier.padding(top = 4.dp),
            )
            Text(note, style = MaterialTheme.typography.labelSmall, color = colors.textMuted)
        }
    }
}

@Composable
private fun RouteSketch(points: List<List<Double>>?) {
    val extra = LocalPermitlyExtraColors.current
    Box(
        Modifier
            .fillMaxWidth()
            .height(150.dp)
            .clip(RoundedCornerShape(16.dp)),
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // The background is painted before the early return, so the placeholder still sits on
            // a panel.
            drawRect(color = extra.panelAlt)
            // A single point cannot form a line, so fewer than two points draw nothing further;
            // the same condition shows the overlay text below.
            if (points == null || points.size < 2) return@Canvas
            val lons = points.map { it[0] }
            val lats = points.map { it[1] }
            val minLon = lons.min()
            val maxLon = lons.max()
            val minLat = lats.min()
            val maxLat = lats.max()
            val midLat = (minLat + maxLat) / 2.0
            // Longitude degrees shrink with latitude; scale them to keep the route's proportions.
            val widthScale = cos(Math.toRadians(midLat))
            // The 1e-6 floor avoids dividing by zero when all points share a longitude or
            // latitude, such as a route due north; the flat dimension then collapses to a line
            // centred by ox or oy.
            val rawW = max((maxLon - minLon) * widthScale, 1e-6)
            val rawH = max((maxLat - minLat), 1e-6)
            val pad = 22.dp.toPx()
            // One scale for both axes, the smaller of the two fits, keeps the shape undistorted
            // inside the padding. Example: a 344×150 px canvas with 22 px padding leaves 300×106;
            // with rawW 2 and rawH 1 the fits are 150 and 106, so fit is 106.
            val fit = min((size.width - pad * 2) / rawW, (size.height - pad * 2) / rawH).toFloat()
            // The remaining space is split evenly to centre the route; in the example the drawn
            // width is 212, so ox = (344 − 212) / 2 = 66 and oy = (150 − 106) / 2 = 22.
            val ox = ((size.width.toDouble() - rawW * fit) / 2.0).toFloat()
            val oy = ((size.height.toDouble() - rawH * fit) / 2.0).toFloat()

            // x grows eastward from minLon; y is measured down from maxLat, so north is at the top
            // of the canvas.
            fun pt(p: List<Double>) = Offset(
                ox + (((p[0] - minLon) * widthScale) * fit).toFloat(),
                oy + (((maxLat - p[1]) * fit)).toFloat(),
            )

            // The path is built once and stroked twice below: a wide translucent halo first, then
            // the narrow solid line on top.
            val line = Path().apply {
                points.forEachIndexed { i, p ->
                    val o = pt(p)
                    if (i == 0) moveTo(o.x, o.y) else lineTo(o.x, o.y)
                }
            }
            drawPath(
                path = line,
                color = PermitlyPrimary.copy(alpha = 0.25f),
                style = Stroke(width = 9.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
            drawPath(
                path = line,
                color = PermitlyPrimary,
                style = Stroke(width = 3.5.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
            // The markers are drawn after the path so they sit above it; a white 8 dp disc under a
            // 6 dp fill leaves a ring, green at the start and red at the end.
            drawCircle(color = Color.White, radius = 8.dp.toPx(), center = pt(points.first()))
            drawCircle(color = PermitlySuccess, radius = 6.dp.toPx(), center = pt(points.first()))
            drawCircle(color = Color.White, radius = 8.dp.toPx(), center = pt(points.last()))
            drawCircle(color = PermitlyDanger, radius = 6.dp.toPx(), center = pt(points.last()))
        }
        // The text sits in the Box over the Canvas, centred; it uses the same test as the early
        // return, so it appears exactly when no line is drawn.
        if (points == null || points.size < 2) {
            Text(
                "No route saved",
                modifier = Modifier.align(Alignment.Center),
                style = MaterialTheme.typography.bodySmall,
                color = extra.textMuted,
            )
        }
    }
}
