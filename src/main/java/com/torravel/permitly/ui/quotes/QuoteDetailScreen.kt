/*
 * Renders one stored quote, looked up by id, as a scrolling column of cards. QuoteDetailScreen
 * collects the state flow of a QuoteDetailViewModel, asks it to load the quote, and builds each
 * section only when its part of the quote is present. Rename and delete open local dialogs whose
 * confirm buttons call the view model. After a delete, the screen calls onBack only once the state
 * reports it finished. QuoteActionsCard starts PDF exports, and the private cards plus the small
 * formatting helpers turn stored numbers and strings into display text.
 */
package com.torravel.permitly.ui.quotes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.core.network.dto.QuoteDetailDto
import com.torravel.permitly.core.network.dto.StateAnalysisDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyInfo
import com.torravel.permitly.ui.theme.PermitlySuccess
import com.torravel.permitly.ui.theme.PermitlyWarning
import java.text.NumberFormat
import java.util.Locale

/**
 * Full view of a saved quote: head, summary, route, dimensions band, per-state
 * analysis cards, cost summary and footer, all read from the stored quote.
 */
@Composable
fun QuoteDetailScreen(
    quoteId: String,
    onBack: () -> Unit,
    viewModel: QuoteDetailViewModel = hiltViewModel(),
) {
    // Each new state emitted by the view model recomposes the screen, so the loading, error, quote
    // and export sections always follow its latest values.
    val state by viewModel.state.collectAsState()
    // Keyed on quoteId, so the load runs when the screen enters composition and again whenever a
    // different id is passed; the previous launch is cancelled first.
    LaunchedEffect(quoteId) { viewModel.load(quoteId) }
    // Keyed on the flag so the screen only leaves once the view model reports the delete done, not
    // when the dialog's button is tapped; a false value just reruns the effect with no action. The
    // view model outlives this screen, so a flag left from an earlier quote's delete is ignored.
    LaunchedEffect(state.deleted) {
        if (state.deleted && state.quote?.id == quoteId) onBack()
    }

    // The dialog flags and the draft name use plain remember, so they live only while this screen
    // stays in composition and are reset by a configuration change.
    var showRename by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var renameText by remember { mutableStateOf("") }

    // q stays null while the quote is loading or after a failed load; every section below that
    // needs quote data is skipped until it is set.
    val q = state.quote
    LazyColumn(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The header card is always shown, even before the quote arrives, so Back works at once;
        // the title falls back to "Quote" and both action buttons stay disabled.
        item {
            GlassCard(Modifier.fillMaxWidth()) {
                Row(
                    Modifier.padding(12.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(q?.name ?: "Quote", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            // Opening the rename dialog copies the current name into the draft, so
                            // the field starts with the existing name instead of the last text
                            // typed.
                            IconButton(
                                onClick = {
                                    renameText = q?.name ?: ""
                                    showRename = true
                                },
                                enabled = q != null,
                            ) { Icon(Icons.Filled.Edit, "Rename") }
                            IconButton(onClick = { confirmDelete = true }, enabled = q != null) { Icon(Icons.Filled.Delete, "Delete") }
                        }
                        // The kind label depends on an exact match with "PERMIT"; any other value,
                        // including a different letter case, shows "Rate quote". The saved date
                        // uses the first ten characters of createdAt, the date part of an ISO
                        // timestamp.
                        if (q != null) Text(
                            "${if (q.kind == "PERMIT") "Permit quote" else "Rate quote"} \u00B7 " +
                                    "${q.originName.shortPlace()} \u2192 ${q.destName.shortPlace()} \u00B7 " +
                                    "saved ${q.createdAt.take(10)}",
                            color = LocalPermitlyExtraColors.current.textMuted,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // Empty parts are dropped before joining, so a missing piece leaves no
                        // doubled or trailing separator, e.g. no load type gives "<date> · <id>".
                        Text(
                            listOf(q?.input?.loadType ?: "", formatIsoDateTime(q?.createdAt), q?.id ?: "")
                                .filter { it.isNotEmpty() }.joinToString(" · "),
                            style = MaterialTheme.typography.labelSmall,
                            color = LocalPermitlyExtraColors.current.textMuted,
                        )
                    }
                }
            }
        }
        // Loading, error and quote content are checked one after another, not as alternatives, so
        // a loading or error card can appear above an already loaded quote.
        if (state.loading) item {
            GlassCard(Modifier.fillMaxWidth()) {
                Row(Modifier.padding(22.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Loading quote", color = LocalPermitlyExtraColors.current.textMuted)
                }
            }
        }
        // The error text is shown exactly as the view model reports it, in the theme's error
        // colour.
        state.error?.let { err ->
            item {
                GlassCard(Modifier.fillMaxWidth()) {
                    Text(err, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(12.dp))
                }
            }
        }
        if (q != null) {
            item {
                GlassCard(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                            Surface(Modifier.weight(1f), color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f), shape = RoundedCornerShape(10.dp)) {
                                Column(Modifier.padding(10.dp)) {
                                    Text("DISTANCE", style = MaterialTheme.typography.labelSmall, color = LocalPermitlyExtraColors.current.textMuted)
                                    // toInt truncates rather than rounds, so 412.9 miles shows as
                                    // "412 mi".
                                    Text("${q.input.miles.toInt()} mi", fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            }
            item { QuoteActionsCard(q) }
            // The item slot always exists; the card inside composes nothing unless an export is
            // running.
            item { PdfExportProgressCard(state) }
            val routeCoords = q.routeCoords
            // The route card needs both a first and a last point, so a route with one point or
            // none is left out.
            if (!routeCoords.isNullOrEmpty() && routeCoords.size >= 2) {
                item {
                    GlassCard(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(14.dp)) {
                            Text("Route", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Text("${q.input.miles.toInt()} mi", style = MaterialTheme.typography.labelSmall, color = LocalPermitlyExtraColors.current.textMuted, modifier = Modifier.padding(bottom = 6.dp))
                            Text(
                                text = "Route polyline \u2022 ${routeCoords.size} pts",
                                style = MaterialTheme.typography.labelSmall,
                                color = LocalPermitlyExtraColors.current.textMuted,
                            )
                            // When the route has exactly two points, start and end are those two
                            // points.
                            val start = routeCoords.first()
                            val end = routeCoords.last()
                            // Each point prints its second element before its first, each to two
                            // decimals. For example, a point stored as [-96.8, 32.78] prints as
                            // "32.78, -96.80".
                            Text(
                                "${start[1].fmt(2)}, ${start[0].fmt(2)} → ${end[1].fmt(2)}, ${end[0].fmt(2)}",
                                fontWeight = FontWeight.SemiBold,
                                color = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
            }
            // Quotes without stored dimensions skip the whole dimensions card.
            q.input.dimensions?.let { dim ->
                item {
                    GlassCard(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp)) {
                            Text("Vehicle dimensions", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Text(dim.ltype, style = MaterialTheme.typography.labelSmall, color = LocalPermitlyExtraColors.current.textMuted, modifier = Modifier.padding(bottom = 8.dp))
                            // Weight is truncated to whole pounds.
                            FactRow("GVW", "${dim.wgt.toInt()} lb")
                            // Width and height share one row, each with one decimal; 8.5 and 13.0
                            // give "8.5 × 13.0 ft".
                            FactRow("Width × Height", "${dim.wid.fmt(1)} × ${dim.hgt.fmt(1)} ft")
                            FactRow("Length", "${dim.len.fmt(1)} ft")
                        }
                    }
                }
            }
            // A null analyses list hides the heading too, while an empty list shows the heading
            // with no cards. The keys are built from the state codes, and LazyColumn needs keys to
            // be unique, so each code must appear only once in the list.
            q.result.analyses?.let { analyses ->
                item { Text("State requirements", style = MaterialTheme.typography.labelLarge) }
                analyses.forEach { analysis ->
                    item(key = "state-${analysis.code}") { StateAnalysisCard(analysis) }
                }
            }
            // The cost card chooses between a permit cost summary and a revenue breakdown,
            // depending on whether costs were stored.
            item { CostCard(q) }
            // The footer notes are fixed text and appear for every loaded quote, whatever its
            // kind.
            item {
                Surface(
                    color = Color.Transparent,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Column(Modifier.padding(horizontal = 4.dp, vertical = 8.dp)) {
                        Text(
                            "\u2713 Every state carries its own complete requirements \u2014 width, height, length, weights, escort, permit office. States are never blended.",
                            style = MaterialTheme.typography.labelSmall,
                            color = PermitlyInfo,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            "Fees shown are included only where verified \u2014 all others explicitly marked as \u201Crequires manual quote\u201D.",
                            style = MaterialTheme.typography.bodySmall,
                            color = LocalPermitlyExtraColors.current.textMuted,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                        Text(
                            "Regulatory Intelligence: all rules extracted from actual state DOT source documents with sub-section citations \u2014 not generalized industry standards.",
                            style = MaterialTheme.typography.labelSmall,
                            color = LocalPermitlyExtraColors.current.textMuted,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }
            }
        }
    }

    // Save stays disabled while the draft is blank. The draft is capped at 80 characters as it is
    // typed and is sent to the view model untrimmed. The dialog closes right after the call,
    // without waiting for the rename to finish.
    if (showRename) {
        AlertDialog(
            onDismissRequest = { showRename = false },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.rename(renameText); showRename = false },
                    enabled = renameText.isNotBlank(),
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { showRename = false }) { Text("Cancel") } },
            title = { Text("Rename quote") },
            text = {
                OutlinedTextField(
                    value = renameText,
                    onValueChange = { renameText = it.take(80) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = permitlyTextFieldColors(),
                )
            },
        )
    }
    // The dialog closes as soon as delete is requested; leaving the screen waits for the deleted
    // flag handled by the effect above.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = { TextButton(onClick = { viewModel.delete(); confirmDelete = false }) { Text("Delete", color = MaterialTheme.colorScheme.error) } },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Cancel") } },
            title = { Text("Delete this quote?") },
            text = { Text("This can't be undone.") },
        )
    }
}

/**
 * A label on the left and its value pushed to the right edge; most rows in the quote, dimensions,
 * state and cost cards use it.
 */
@Composable
private fun FactRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = LocalPermitlyExtraColors.current.textMuted)
        Text(value, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End)
    }
}

/**
 * Picks one of two layouts from the stored result: a permit cost summary when costs exist,
 * otherwise a revenue breakdown in which each missing value counts as zero.
 */
@Composable
private fun CostCard(q: QuoteDetailDto) {
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            // A non-null costs object is what selects the permit layout; this branch does not look
            // at the quote's kind.
            val c = q.result.costs
            if (c != null) {
                Text("Cost summary", fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 8.dp))
                FactRow("State permit fees", usd(c.totalStateFees))
                FactRow("Permit service fee", usd(c.serviceFee))
                // The pilot car and police escort rows appear only for amounts above zero; zero or
                // negative amounts hide the row.
                if (c.pilotCost > 0) FactRow("Pilot cars", usd(c.pilotCost))
                if (c.escortCost > 0) FactRow("Police escort", usd(c.escortCost))
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Estimated total", fontWeight = FontWeight.Bold)
                    Text(usd(c.grandTotal), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
                }
                // The listed states have placeholder fees that the total leaves out, so the total
                // is only a partial sum when this warning appears.
                if (c.excludedPlaceholderStates.isNotEmpty()) {
                    Text(
                        text = "Fees in ${c.excludedPlaceholderStates.joinToString(", ")} need a manual quote — the total includes only the known portion.",
                        style = MaterialTheme.typography.bodySmall,
                        color = PermitlyWarning,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
            } else {
                // No permit costs stored: show the revenue breakdown instead.
                val r = q.result
                Text("Revenue breakdown", fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 8.dp))
                // This uses the default locale, unlike usd. A rate of 2.5 gives "$2.50", and a
                // null rate gives "$0.00".
                FactRow("Rate per mile", String.format("$%.2f", r.rpm ?: 0.0))
                FactRow("Gross revenue", usd(r.gross ?: 0.0))
                // The percentage is truncated to a whole number, so 10.0 gives "Dispatch fee
                // (10%)"; a null percentage leaves the parentheses holding only "%". Deductions
                // are prefixed with a minus sign character.
                FactRow("Dispatch fee (${q.input.dispatchFeePct?.toInt() ?: ""}%)", "−" + usd(r.dispatchFee ?: 0.0))
                FactRow("Carrier net", usd(r.carrierNet ?: 0.0))
                FactRow("Est. fuel cost", "−" + usd(r.fuelCost ?: 0.0))
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Est. carrier take-home", fontWeight = FontWeight.Bold)
                    Text(usd(r.takeHome ?: 0.0), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}

/**
 * The quote's total and its PDF: view opens it in a PDF app, share hands it to another app; both
 * go through the view model, which downloads the file first.
 */
@Composable
private fun QuoteActionsCard(q: QuoteDetailDto, viewModel: QuoteDetailViewModel = hiltViewModel()) {
    // The buttons' enabled state is read from this view model's own state, so the buttons follow
    // whatever export flag that instance reports.
    val state by viewModel.state.collectAsState()
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Quote total", color = LocalPermitlyExtraColors.current.textMuted)
                // The total is shown in US dollars whatever the device locale, through usd.
                Text(usd(q.total), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
            }
            // Both buttons stay disabled while a PDF is being made.
            GradientButton("View PDF", onClick = { viewModel.exportPdf(share = false) }, enabled = !state.exporting)
            // Viewing and sharing go through the same export call; only the share flag differs.
            SecondaryButton("Share PDF", onClick = { viewModel.exportPdf(share = true) }, enabled = !state.exporting)
        }
    }
}

/**
 * Shows progress while the PDF is downloaded; nothing otherwise.
 */
@Composable
private fun PdfExportProgressCard(state: QuoteDetailUiState) {
    // The early return means nothing at all is drawn when no export is running, not even an empty
    // card.
    if (!state.exporting) return
    GlassCard(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
            Text("Preparing PDF…", color = LocalPermitlyExtraColors.current.textMuted)
        }
    }
}

/**
 * One state's own requirements: its four dimension checks against its limits, the permit and
 * escort flags, its fee and notes.
 */
@Composable
private fun StateAnalysisCard(a: StateAnalysisDto) {
    val muted = LocalPermitlyExtraColors.current.textMuted
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${a.name} (${a.code})", fontWeight = FontWeight.Bold)
                // The status text is shown as given, and its colour depends only on needsPermit:
                // warning when a permit is needed, success otherwise.
                Text(a.status, style = MaterialTheme.typography.labelLarge, color = if (a.needsPermit) PermitlyWarning else PermitlySuccess)
            }
            // The four checks always appear in the order width, height, length, weight. Each row
            // shows value over limit with one decimal each, for example "9.0 / 8.5 ft".
            for (c in listOf(a.checks.width, a.checks.height, a.checks.length, a.checks.weight)) {
                FactRow(c.label, "${c.`val`.fmt(1)} / ${c.limit.fmt(1)} ${c.unit}")
            }
            // Only the flags that are set are listed, so a legal load shows no line.
            val flags = listOfNotNull(
                "Oversize".takeIf { a.isOS },
                "Overweight".takeIf { a.isOW },
                "Superload".takeIf { a.isSuperload },
                "Front pilot".takeIf { a.pilotFront },
                "Rear pilot".takeIf { a.pilotRear },
                "Police escort".takeIf { a.needsPolice },
            )
            if (flags.isNotEmpty()) {
                Text(flags.joinToString(" · "), fontWeight = FontWeight.SemiBold, color = PermitlyWarning, modifier = Modifier.padding(vertical = 4.dp))
            }
            // A placeholder fee is not counted in the total, so it is marked for a manual quote.
            FactRow(a.feeLabel, if (a.placeholder) "Requires manual quote" else usd(a.stateFee))
            // Oversize message, overweight message and notes print in that order, and each null
            // one is skipped.
            listOfNotNull(a.osMessage, a.owMessage, a.notes).forEach {
                Text(it, style = MaterialTheme.typography.bodySmall, color = muted, modifier = Modifier.padding(top = 4.dp))
            }
            // The unverified warning is separate from the placeholder case, so a fee can show an
            // amount and still carry this warning.
            if (a.unverified) {
                Text("Fee not verified", style = MaterialTheme.typography.labelSmall, color = PermitlyWarning, modifier = Modifier.padding(top = 4.dp))
            }
        }
    }
}

/** "2025-03-01T14:30:00Z" gives "2025-03-01 14:30"; null gives "", which the caller drops. */
internal fun formatIsoDateTime(iso: String?): String = iso?.take(16)?.replace('T', ' ').orEmpty()

/** Uses the default locale, like the rate row above, e.g. 12.345.fmt(1) gives "12.3". */
internal fun Double.fmt(digits: Int): String = String.format("%.${digits}f", this)

/**
 * The locale is fixed to US, so the output is the same on every device; 1234.5 gives "$1,234.50".
 */
internal fun usd(amount: Double): String = NumberFormat.getCurrencyInstance(Locale.US).format(amount)

/**
 * Converts to Double and uses the same US dollar format, so whole amounts still show cents, for
 * example 250 gives "$250.00".
 */
internal fun usd(amount: Int): String = usd(amount.toDouble())

/** The place's first part, e.g. "Dallas, TX, USA" gives "Dallas"; a missing place shows a dash. */
internal fun String?.shortPlace(): String = this?.substringBefore(",")?.trim().orEmpty().ifEmpty { "—" }
