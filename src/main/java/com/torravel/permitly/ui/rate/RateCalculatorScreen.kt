/*
 * Shows the rate calculator as one lazy list driven by RateCalculatorViewModel's uiState. The
 * route and calculator inputs come first, then the calculate action, and then a breakdown card and
 * a save-or-open control, but the last two appear only while state holds a result. Clicks go
 * straight to the view model (calculate, logout, saveQuote), and the state it publishes sets every
 * label and enabled flag shown here. Whether the save dialog is open, and the name drafted in it,
 * live in local remembered state rather than in the view model. Once the state carries a saved
 * quote id, the save control hands that id to onOpenQuote instead of saving again.
 */
package com.torravel.permitly.ui.rate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.torravel.permitly.core.network.dto.RateResultDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

/**
 * Route, load and fee settings and the calculate action; once a calculation is available, its
 * breakdown and the action that saves it as a rate quote (then opens it).
 */
@Composable
fun RateCalculatorScreen(
    onOpenQuote: (String) -> Unit = {},
    viewModel: RateCalculatorViewModel = hiltViewModel(),
) {
    // The State object, not its current value, is passed to the route and calculator items, so
    // each of them reads state.value inside its own content.
    val state = viewModel.uiState.collectAsState()
    // Both values are remembered across recompositions, but quoteName is overwritten with the
    // suggested name each time the dialog opens, so a name typed into a cancelled dialog does not
    // carry over.
    var showSave by remember { mutableStateOf(false) }
    var quoteName by remember { mutableStateOf("") }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { RateRouteItem(viewModel, state) }
        item { RateCalculatorItem(viewModel, state) }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The calculation error sits above the button; a null error shows nothing.
                state.value.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // While isCalculating is true the button is disabled and reads "Calculating…", so
                // this screen cannot start a second calculation before the first one reports back.
                GradientButton(
                    text = if (state.value.isCalculating) "Calculating…" else "Calculate rate",
                    onClick = viewModel::calculate,
                    enabled = !state.value.isCalculating,
                )
                TextButton(onClick = viewModel::logout) { Text("Sign out") }
            }
        }
        // Everything from here on is added to the list only when a result exists. The card gets
        // response.result for the figures and the whole state for lastRequest and statesCrossed.
        state.value.result?.let { response ->
            item { RateResultCard(response.result, state.value) }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Save errors come from quoteError, kept apart from the calculation error
                    // shown above.
                    state.value.quoteError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    // Once saved, the same result opens its quote instead of saving a second one.
                    val savedId = state.value.savedQuoteId
                    // savedId is copied into a local val so that the null check smart-casts it,
                    // and the click lambda captures a non-null String.
                    if (savedId != null) {
                        SecondaryButton(text = "Open saved quote", onClick = { onOpenQuote(savedId) })
                    } else {
                        // While savingQuote is true the button is disabled and reads "Saving…". A
                        // click first seeds quoteName from suggestedQuoteName and only then shows
                        // the dialog.
                        SecondaryButton(
                            text = if (state.value.savingQuote) "Saving…" else "Save as quote",
                            onClick = {
                                quoteName = viewModel.suggestedQuoteName()
                                showSave = true
                            },
                            enabled = !state.value.savingQuote,
                        )
                    }
                }
            }
        }
    }

    // The dialog sits outside the LazyColumn. An outside tap or Cancel only hides it. Save, which
    // is enabled only for a non-blank name, calls saveQuote and closes at once, so progress and
    // failure show in the list through savingQuote and quoteError. Typed names are cut to 80
    // characters.
    if (showSave) {
        AlertDialog(
            onDismissRequest = { showSave = false },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.saveQuote(quoteName); showSave = false },
                    enabled = quoteName.isNotBlank(),
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { showSave = false }) { Text("Cancel") } },
            title = { Text("Save as quote") },
            text = {
                OutlinedTextField(
                    value = quoteName,
                    onValueChange = { quoteName = it.take(80) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = permitlyTextFieldColors(),
                )
            },
        )
    }
}

/** The server's figures for the last calculation, with the trip it was made for. */
@Composable
private fun RateResultCard(r: RateResultDto, state: RateUiState) {
    // Money values are shown as the server sent them; this card does no arithmetic of its own.
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text("Rate breakdown", fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 4.dp))
            // The trip line appears only when lastRequest is set. The state count comes from
            // state, not from the request, and the plural "s" is dropped only for exactly one. For
            // example, 1234.4 miles, 20.24 hours and 2 states give "1,234 mi · 20.2 h · 2 states"
            // (grouping follows the default locale).
            state.lastRequest?.let { req ->
                Text(
                    "%,.0f mi · %.1f h · %d state%s".format(req.miles, req.hours, state.statesCrossed, if (state.statesCrossed == 1) "" else "s"),
                    style = MaterialTheme.typography.labelSmall,
                    color = LocalPermitlyExtraColors.current.textMuted,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            // Only the rate per mile has decimals. The other amounts use %,d, which accepts
            // integer values only; a Double there would throw IllegalFormatConversionException.
            // For example, gross 12345 shows as "$12,345".
            RateRow("Rate per mile", "$%.2f".format(r.rpm))
            RateRow("Gross revenue", "$%,d".format(r.gross))
            // The minus sign is added outside the format, so the dispatch fee and fuel cost rows
            // show the received amounts with a leading minus.
            RateRow("Dispatch fee", "−" + "$%,d".format(r.dispatchFee))
            RateRow("Carrier net", "$%,d".format(r.carrierNet))
            // The label carries the mpg the server used, to one decimal; for example, 6.5 gives
            // "Est. fuel cost (6.5 mpg)".
            RateRow("Est. fuel cost (%.1f mpg)".format(r.mpg), "−" + "$%,d".format(r.fuelCost))
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            // The take-home total is laid out apart from RateRow, after a divider and in bold,
            // primary-coloured text.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Est. carrier take-home", fontWeight = FontWeight.Bold)
                Text("$%,d".format(r.takeHome), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}

/**
 * One label/value line. SpaceBetween pushes the muted label to the left edge and the value to the
 * right.
 */
@Composable
private fun RateRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = LocalPermitlyExtraColors.current.textMuted)
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}
