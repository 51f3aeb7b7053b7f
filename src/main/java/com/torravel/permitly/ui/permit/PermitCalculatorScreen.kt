/*
 * Draws the permit calculator as one lazy list whose sections are all rendered from a single
 * PermitUiState snapshot collected from the view model. Inputs hold no form data of their own:
 * each edit calls a view model method, and the new value comes back through uiState on the next
 * recomposition. Only three pieces of local UI state exist: the feet and inches text in
 * FeetInchesField, the open flag of LoadTypeDropdown, and the quote name in ResultActions. The
 * route card needs both stops selected, and the summary, results and save actions need a non-null
 * result. Saving a quote produces an id that is handed to onOpenQuote.
 */
package com.torravel.permitly.ui.permit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.core.network.dto.GeocodeResultDto
import com.torravel.permitly.core.network.dto.PermitCalcResponse
import com.torravel.permitly.core.network.dto.PoiElementDto
import com.torravel.permitly.core.network.dto.StateAnalysisDto
import com.torravel.permitly.core.units.feetInchesToDecimal
import com.torravel.permitly.core.units.splitFeetInches
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyChipColors
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyWarning
import kotlin.math.abs

// Calculator form, route card once both ends are picked, POI section, actions,
// and the result items when a calculation is available.
@Composable
fun PermitCalculatorScreen(
    onOpenQuote: (String) -> Unit = {},
    vm: PermitCalculatorViewModel = hiltViewModel()
) {
    // Every section below reads this one snapshot and writes back only through vm, so the screen
    // never keeps a second copy of the form state.
    val ui by vm.uiState.collectAsState()

    // Each item block is one section, so a section that does not apply is left out of the list
    // entirely instead of being hidden.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { SearchForm(vm, ui) }
        // A typed query that has not been picked from the suggestions does not count. Choosing
        // only the origin, for example, shows no map.
        if (ui.origin.selected != null && ui.destination.selected != null) {
            item { RouteCard(vm, ui) }
        }
        item { PoiSection(vm, ui) }
        item { ActionRow(vm, ui) }

        // With no result, the list ends at the action row. A non-null result adds three items in
        // this order: summary pills, per-state results, then save or open actions.
        ui.result?.let { result ->
            item { SummaryRow(result) }
            item { ResultsSection(result) }
            item { ResultActions(vm, onOpenQuote, ui) }
        }
    }
}
/**
 * One 14 dp corner shape shared by every text field on the screen, including the one in the
 * save-quote dialog.
 */
private val fieldShape = RoundedCornerShape(14.dp)

/**
 * Maps POI type keys to the chip and row labels. mapOf keeps insertion order, so the chips always
 * appear as truck, weigh, fuel, parking. A type missing from this map gets no chip and an empty
 * label in the POI list.
 */
private val POI_LABELS = mapOf(
    "truck" to "Truck stops",
    "weigh" to "Weigh stations",
    "fuel" to "Fuel",
    "parking" to "Parking & rest areas",
)

/**
 * Stateless place search. The text, spinner, check mark and suggestions all come from stop, and
 * each event is handed back to the caller. The trailing button calls onSearch whatever icon it
 * shows, so a search can be started again after a result has been selected.
 */
@Composable
fun StopSearchField(
    label: String,
    stop: StopUi,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onSelect: (GeocodeResultDto) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = stop.query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            singleLine = true,
            shape = fieldShape,
            colors = permitlyTextFieldColors(),
            trailingIcon = {
                IconButton(onClick = onSearch) {
                    // Order matters here. A running search shows the spinner even when a stop is
                    // already selected, and the check mark shows only when no search is running
                    // and a stop is selected.
                    when {
                        stop.searching -> CircularProgressIndicator(
                            Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                        )
                        stop.selected != null ->
                            Icon(Icons.Filled.CheckCircle, contentDescription = "Selected")
                        else -> Icon(Icons.Filled.Search, contentDescription = "Search")
                    }
                }
            },
        )
        // Up to six suggestions, shown until one has been picked.
        if (stop.results.isNotEmpty() && stop.selected == null) {
            GlassCard(Modifier.fillMaxWidth().padding(top = 4.dp), cornerRadius = 16.dp) {
                Column {
                    // Only the first six results are listed, so any result beyond the sixth cannot
                    // be picked from here.
                    stop.results.take(6).forEachIndexed { i, g ->
                        Text(
                            text = g.name,
                            modifier = Modifier.fillMaxWidth().clickable { onSelect(g) }.padding(12.dp),
                        )
                        // The bound is the last index of the same six-item slice, so a divider
                        // follows every shown row except the last. With ten results, dividers
                        // follow rows 0 to 4; with one result, there are none.
                        if (i < stop.results.take(6).lastIndex) HorizontalDivider()
                    }
                }
            }
        }
    }
}

// Dimensions form: feet and inches fields, gross weight, overhang and axle inputs.
// Every edit is reported as a copy of the current state with the changed field.
@Composable
private fun DimensionsForm(ui: DimensionsUi, onChange: (DimensionsUi) -> Unit) {
    Column {
        // Each pair splits the width evenly with weight(1f), and the 4 dp end and start paddings
        // leave an 8 dp gap between the two fields.
        Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top) {
            FeetInchesField(
                "Length",
                ui.lengthFt,
                { onChange(ui.copy(lengthFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
            )
            FeetInchesField(
                "Width",
                ui.widthFt,
                { onChange(ui.copy(widthFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
            )
        }
        Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            FeetInchesField(
                "Height",
                ui.heightFt,
                { onChange(ui.copy(heightFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
            )
            Column(Modifier.weight(1f).padding(start = 4.dp)) {
                Text("Gross weight", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // The value always comes from ui, so the field only shows new text after the
                // caller stores the copy it is given. Non-digits are dropped: "12a3" becomes "123",
                // and input with no digits becomes "".
                OutlinedTextField(
                    value = ui.grossWeightLbs,
                    onValueChange = { onChange(ui.copy(grossWeightLbs = it.filter { c -> c.isDigit() })) },
                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                    colors = permitlyTextFieldColors(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    suffix = { Text("lbs", style = MaterialTheme.typography.labelSmall) },
                    singleLine = true,
                    shape = fieldShape,
                )
            }
        }
        Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            FeetInchesField(
                "Overhang front",
                ui.overhangFrontFt,
                { onChange(ui.copy(overhangFrontFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
            )
            FeetInchesField(
                "Overhang rear",
                ui.overhangRearFt,
                { onChange(ui.copy(overhangRearFt = it)) },
                Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
            )
        }
        Text("Total axles", modifier = Modifier.padding(top = 10.dp), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Uses the same digit filter as gross weight, so pasting "6 axles" stores "6". Any number
        // of digits is accepted.
        OutlinedTextField(
            value = ui.totalAxles,
            onValueChange = { onChange(ui.copy(totalAxles = it.filter { c -> c.isDigit() })) },
            modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
            colors = permitlyTextFieldColors(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = fieldShape,
        )
    }
}

/**
 * Linear-dimension entry as two whole fields — feet and inches. The value is passed back
 * to callers as a decimal-feet [String].
 *
 * The two fields are controlled by local state. When the incoming decimal differs from
 * what the fields currently represent, the fields re-seed from it; when the user is
 * editing, we emit the decimal upward, and a cleared field shows as empty rather than "0".
 */
@Composable
private fun FeetInchesField(
    label: String,
    decimalFeet: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A blank or unparsable decimal counts as 0.0, so "" and "abc" seed the fields the same way.
    val parsedDecimal = decimalFeet.toDoubleOrNull() ?: 0.0
    // seed is recomputed on every recomposition. It is copied into the fields only by the first
    // remember and by the effect below.
    val seed = splitFeetInches(parsedDecimal)

    // Local, editable text for each field. Seeded from the incoming value; only
    // overwritten on an external change (compared against the decimal the fields represent).
    var feetText by remember { mutableStateOf(seed.feet.toString()) }
    // remember has no key, so these survive recomposition; the effect below is the only path that
    // re-seeds them from outside.
    var inchesText by remember { mutableStateOf(seed.inches.toString()) }

    // External-change reconciliation: if the parsed decimal drifted from what our fields
    // currently represent (beyond rounding), re-seed both fields from the new value.
    LaunchedEffect(decimalFeet) {
        // Blank fields count as 0 here, the same as in emit, so this is the decimal the fields
        // last sent upward.
        val localDecimal = feetInchesToDecimal(feetText.toIntOrNull() ?: 0, inchesText.toIntOrNull() ?: 0)
        // Tolerance is 0.0005 ft. When the parent echoes back the string emit sent, the difference
        // stays within it, and the user's text is left alone, including an empty field. An outside
        // change, such as the dimensions being reset to "" (0.0) while the fields hold a nonzero
        // size, exceeds it and re-seeds both fields.
        if (abs(localDecimal - parsedDecimal) > 0.0005) {
            // The effect restarts for each new decimalFeet, so the seed used here is the split of
            // that same value.
            feetText = seed.feet.toString()
            inchesText = seed.inches.toString()
        }
    }

    // Rewrite both fields in their canonical form once the user leaves a field.
    fun normalize() {
        // Blank counts as 0, so leaving an empty feet field writes back a digit string instead of
        // leaving it blank.
        val feet = (feetText.toIntOrNull() ?: 0).coerceAtLeast(0)
        val inches = (inchesText.toIntOrNull() ?: 0).coerceAtLeast(0)
        // Goes through the decimal and back, so the canonical text is whatever splitFeetInches
        // returns for the combined value. Both fields are rewritten together, even when only one
        // of them lost focus.
        val split = splitFeetInches(feetInchesToDecimal(feet, inches))
        feetText = split.feet.toString()
        inchesText = split.inches.toString()
    }

    // Recombine the current local text into a decimal and emit it upward.
    fun emit() {
        val feet = (feetText.toIntOrNull() ?: 0).coerceAtLeast(0)
        val inches = (inchesText.toIntOrNull() ?: 0).coerceAtLeast(0)
        // Uses the Double.toString form, so a whole value such as 8.0 is sent as "8.0". The parent
        // stores this string and passes it back as decimalFeet, where the effect above compares
        // it.
        onChange(feetInchesToDecimal(feet, inches).toString())
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Row(modifier = Modifier.padding(top = 2.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            // Each keystroke updates the local text before emitting, so the field shows the typed
            // digits at once instead of waiting for the parent's round trip.
            OutlinedTextField(
                value = feetText,
                onValueChange = { raw ->
                    // Digits only, at most three. Empty is allowed while typing — the
                    // decimal emitted upward treats a blank/invalid field as 0.
                    feetText = raw.filter { ch -> ch.isDigit() }.take(3)
                    emit()
                },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { state -> if (!state.isFocused) normalize() },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                suffix = { Text("ft") },
                shape = fieldShape,
                colors = permitlyTextFieldColors(),
            )
            // Inches are capped at two digits, so values up to 99 can be typed. Leaving either
            // field runs normalize on both.
            OutlinedTextField(
                value = inchesText,
                onValueChange = { raw ->
                    inchesText = raw.filter { ch -> ch.isDigit() }.take(2)
                    emit()
                },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { state -> if (!state.isFocused) normalize() },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                suffix = { Text("in") },
                shape = fieldShape,
                colors = permitlyTextFieldColors(),
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LoadTypeDropdown(
    value: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "Load type",
    options: List<Pair<String, String>> = LOAD_TYPES,
) {
    // Only the menu's open state lives here. The chosen id always comes from value.
    var expanded by remember { mutableStateOf(false) }
    // An id missing from the options is shown as its raw text rather than blank.
    val label = options.find { it.first == value }?.second ?: value
    // Tapping the read-only field flips expanded, and the menuAnchor modifier below ties the
    // menu's position to that field.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier,
    ) {
        // onValueChange does nothing because the field is read-only. The text changes only when
        // the caller passes a new value.
        OutlinedTextField(
            value = label,
            onValueChange = {},
            readOnly = true,
            label = { Text(title) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = permitlyTextFieldColors(),
            shape = fieldShape,
            modifier = Modifier.menuAnchor().fillMaxWidth(),
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Each option is an (id, label) pair. Only the id goes to onSelect, the label is only
            // displayed, and the menu closes after a pick.
            options.forEach { (id, lbl) ->
                DropdownMenuItem(
                    text = { Text(lbl) },
                    onClick = {
                        onSelect(id)
                        expanded = false
                    },
                )
            }
        }
    }
}

@Composable
private fun SummaryRow(response: PermitCalcResponse) {
    // Hours are split by truncation. For 2.75, hh = 2 and mm = (0.75 × 60).toInt() = 45, shown as
    // "2h 45m". For 1.999, the result is 1h 59m, so the minutes never reach 60.
    val totalHours = response.hours
    val hh = totalHours.toInt()
    val mm = ((totalHours % 1) * 60).toInt()
    // Three equal-width pills. Distance and total also truncate with toInt, and %,d groups digits
    // by the default locale. For example, 1234.7 miles shows as "1,234 mi", and a total of 1234.99
    // shows as "$1,234".
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        SummaryPill(
            label = "Distance",
            value = "%,d mi".format(response.miles.toInt()),
            modifier = Modifier.weight(1f),
        )
        SummaryPill(
            label = "Drive time",
            value = "${hh}h ${mm}m",
            modifier = Modifier.weight(1f),
        )
        // Highlighted pill for the estimated total.
        SummaryPill(
            label = "Estimated total",
            value = "$%,d".format(response.costs.grandTotal.toInt()),
            modifier = Modifier.weight(1f),
            highlight = true,
        )
    }
}

// Glass card showing a value above its label; the value uses the primary color when highlighted.
@Composable
fun SummaryPill(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    highlight: Boolean = false
) {
    GlassCard(modifier, 18.dp) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = value,
                color = if (highlight) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = label,
                color = LocalPermitlyExtraColors.current.textMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

// Results section: per-state analyses, the cost breakdown, the estimated total,
// and the warning and remaining-calculations notes.
@Composable
private fun ResultsSection(result: PermitCalcResponse) {
    Column {
        Text(
            "State-by-state permits",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        // One StateCard per analysis, in the response's order. An empty list leaves only the
        // heading.
        result.analyses.forEach { StateCard(it) }

        GlassCard(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    "Cost breakdown",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // The state fee and service fee rows always show, even at zero. The pilot and
                // escort rows appear only when their cost is positive.
                CostRow("State fees", result.costs.totalStateFees)
                CostRow("Permit service fee", result.costs.serviceFee)
                if (result.costs.pilotCost > 0) CostRow("Pilot cars", result.costs.pilotCost)
                if (result.costs.escortCost > 0) CostRow("Police escort", result.costs.escortCost)
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text("Estimated total", fontWeight = FontWeight.Bold)
                    // %,.0f rounds half up to whole dollars with digit grouping, so 1234.5 shows
                    // as "$1,235".
                    Text(
                        "\$%,.0f".format(result.costs.grandTotal),
                        fontWeight = FontWeight.ExtraBold,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                // Listed states are joined with commas, so ["NV", "UT"] reads "Fees in NV, UT need
                // a manual quote".
                if (result.costs.excludedPlaceholderStates.isNotEmpty()) {
                    Text(
                        text =
                            "Fees in ${result.costs.excludedPlaceholderStates.joinToString(", ")} need a manual quote — the total includes only the known portion.",
                        style = MaterialTheme.typography.bodySmall,
                        color = PermitlyWarning,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
                // Pro accounts see no counter. For others, a null remaining shows as 0.
                if (!result.isPro) {
                    Text(
                        "${result.remaining ?: 0} free calculations remaining",
                        style = MaterialTheme.typography.labelMedium,
                        color = LocalPermitlyExtraColors.current.textMuted,
                        modifier = Modifier.padding(top = 12.dp),
                    )
                }
            }
        }
    }
}

@Composable
private fun StateCard(dto: StateAnalysisDto) {
    // The header row puts the code and name at the left and the fee label at the right. Each flag
    // below adds a line only when it is set.
    GlassCard(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), cornerRadius = 20.dp) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Text("${dto.code} — ${dto.name}", fontWeight = FontWeight.Bold)
            Text(dto.feeLabel, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        }
        if (dto.isSuperload) Text("Superload", color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall)
        // A single line covers pilot cars at either end: it shows when the front flag, the rear
        // flag or both are true.
        if (dto.pilotFront || dto.pilotRear) Text("Pilot car required",
            style = MaterialTheme.typography.labelSmall)
        if (dto.needsPolice) Text("Police escort required", style = MaterialTheme.typography.labelSmall)
        // Notes show only when non-null. An empty string still adds an empty padded line.
        dto.notes?.let { Text(it, color = LocalPermitlyExtraColors.current.textMuted,
            style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp)) }
    }
    }
}

@Composable
private fun CostRow(label: String, value: Number) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label); Text("$%,.0f".format(value.toDouble()), fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun PoiToggleRow(types: Set<String>, onToggle: (String) -> Unit) {
    LazyRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Chips follow POI_LABELS order. A chip is selected when its key is in types, and tapping
        // it passes the key to onToggle, which decides the new set.
        items(POI_LABELS.entries.toList()) { (key, label) ->
            FilterChip(selected = key in types, onClick = { onToggle(key) }, label = { Text(label) }, colors = permitlyChipColors())
        }
    }
}

// Card showing a point of interest's details and address; weigh stations also get report controls.
@Composable
private fun PoiDetailCard(
    dto: PoiElementDto,
    reporting: Boolean,
    onDismiss: () -> Unit,
    onReportOpen: () -> Unit,
    onReportClosed: () -> Unit,
) {
    // Missing tags become an empty map, so every lookup below returns null and only the fallback
    // title shows.
    val t = dto.tags.orEmpty()
    // Only an amenity tag equal to "weighbridge" marks a weigh station and brings up the status
    // line and report buttons.
    val isWeighStation = t["amenity"] == "weighbridge"
    // Facts are collected in display order as label-value pairs, and absent tags are skipped.
    // Truck spaces prefer capacity:hgv and fall back to capacity.
    val facts = buildList {
        t["opening_hours"]?.let { add("Hours" to it) }
        (t["capacity:hgv"] ?: t["capacity"])?.let { add("Truck spaces" to it) }
        t["phone"]?.let { add("Phone" to it) }
        // contact:phone is used only when phone is absent, so at most one Phone row appears.
        t["contact:phone"]?.takeIf { t["phone"] == null }?.let { add("Phone" to it) }
        // House number and street join with a space and drop out when both are missing, which
        // keeps a leading comma off. For example, housenumber "12", street "Main St" and city
        // "Reno" give "12 Main St, Reno", and a state alone gives just the state.
        val addr = listOfNotNull(t["addr:housenumber"], t["addr:street"]).joinToString(" ")
            .ifBlank { null }
        listOfNotNull(addr, t["addr:city"], t["addr:state"]).joinToString(", ")
            .takeIf { it.isNotBlank() }?.let { add("Address" to it) }
    }
    GlassCard(Modifier.fillMaxWidth().padding(top = 8.dp), cornerRadius = 20.dp) {
        Column(Modifier.padding(14.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title falls back from name to brand to a fixed text. weight(1f) keeps the
                // Close button in view when the title is long.
                Text(t["name"] ?: t["brand"] ?: "Point of interest", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                TextButton(onClick = onDismiss) { Text("Close") }
            }
            t["state"]?.let { Text(it, style = MaterialTheme.typography.labelSmall) }
            facts.forEach { (k, v) ->
                Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.Top) {
                    Text("$k: ", style = MaterialTheme.typography.bodySmall, color = LocalPermitlyExtraColors.current.textMuted)
                    Text(v, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (isWeighStation) {
                // Any status other than "open" or "closed", including no status at all, reads as
                // no recent reports.
                val status = when (t["status"]) {
                    "open" -> "Reported open"
                    "closed" -> "Reported closed"
                    else -> "No recent reports"
                }
                Text(status, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodySmall)
                Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top) {
                    // Both buttons are disabled while reporting is true, so neither can be pressed
                    // again during that time.
                    TextButton(onClick = onReportOpen, enabled = !reporting) { Text("Report open") }
                    TextButton(onClick = onReportClosed, enabled = !reporting) { Text("Report closed") }
                }
            }
        }
    }
}

/**
 * Route map card: the map itself, the POI type toggles (only when there are POIs)
 * and the detail card of the selected POI.
 */
@Composable
private fun RouteCard(
    viewModel: PermitCalculatorViewModel,
    ui: PermitUiState
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = "Route map",
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // origin and destination are non-null here because the screen adds this card only when
            // both are selected. Map taps go to the same selectPoi that the POI list uses.
            RouteMapView(
                origin = ui.origin.selected,
                destination = ui.destination.selected,
                routeCoordinates = ui.routeCoordinates,
                poiElements = ui.poiElements,
                activePoiTypes = ui.activePoiTypes,
                onPoiClick = viewModel::selectPoi,
            )
            // The toggles show only when POIs are loaded. activePoiTypes also goes to the map
            // above and filters PoiSection.
            if (ui.poiElements.isNotEmpty()) {
                PoiToggleRow(
                    types = ui.activePoiTypes,
                    onToggle = viewModel::togglePoiType,
                )
            }
            // The value is copied into a local val so that the null check below smart-casts it for
            // PoiDetailCard.
            val selectedPoi = ui.selectedPoi
            if (selectedPoi != null) {
                // Dismissing clears the selection, which removes this card on the next
                // recomposition. Reporting open passes true and reporting closed passes false.
                PoiDetailCard(
                    dto = selectedPoi,
                    reporting = ui.reportingWeighStation,
                    onDismiss = {
                        viewModel.selectPoi(null)
                    },
                    onReportOpen = {
                        viewModel.reportWeighStation(true)
                    },
                    onReportClosed = {
                        viewModel.reportWeighStation(false)
                    },
                )
            }
        }
    }
}

/**
 * Route stops and the load: the two place searches, the dimensions, the load type and the annual
 * switch. Every edit goes to the view model and comes back through ui.
 */
@Composable
private fun SearchForm(vm: PermitCalculatorViewModel, ui: PermitUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text("Route", style = MaterialTheme.typography.titleMedium)
                // Both stop fields use the same view model calls and are told apart by StopField.
                // Query edits, searches and selections each go through those calls.
                StopSearchField(
                    label = "Origin",
                    stop = ui.origin,
                    onQueryChange = { vm.onQueryChange(StopField.ORIGIN, it) },
                    onSearch = { vm.search(StopField.ORIGIN) },
                    onSelect = { vm.selectResult(StopField.ORIGIN, it) },
                    modifier = Modifier.padding(top = 12.dp),
                )
                StopSearchField(
                    label = "Destination",
                    stop = ui.destination,
                    onQueryChange = { vm.onQueryChange(StopField.DESTINATION, it) },
                    onSearch = { vm.search(StopField.DESTINATION) },
                    onSelect = { vm.selectResult(StopField.DESTINATION, it) },
                    modifier = Modifier.padding(top = 12.dp),
                )
            }
        }
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text("Load", style = MaterialTheme.typography.titleMedium)
                // The form hands a whole DimensionsUi copy to onDimensionsChange, so the view
                // model receives one complete object per edit.
                DimensionsForm(ui.dimensions, vm::onDimensionsChange)
                LoadTypeDropdown(ui.loadType, vm::onLoadTypeChange, Modifier.fillMaxWidth().padding(top = 12.dp))
                Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Annual permit", modifier = Modifier.weight(1f))
                    // The switch shows ui.isAnnual only. Flipping it calls onAnnualChange, and the
                    // new position appears once the view model updates the state.
                    Switch(checked = ui.isAnnual, onCheckedChange = vm::onAnnualChange)
                }
            }
        }
    }
}

/**
 * The POIs along the route of the active types; tapping one opens its card on the route map.
 * Nothing shows until a calculation has loaded POIs.
 */
@Composable
private fun PoiSection(vm: PermitCalculatorViewModel, ui: PermitUiState) {
    // poiType supplies each element's key, and an element is kept only when that key is in
    // activePoiTypes.
    val shown = ui.poiElements.filter { poiType(it) in ui.activePoiTypes }
    // With nothing to show, for example when every type is toggled off, the section draws no card
    // at all.
    if (shown.isEmpty()) return
    GlassCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text("Along the route", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            shown.forEach { el ->
                Row(
                    Modifier.fillMaxWidth().clickable { vm.selectPoi(el) }.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(el.tags?.get("name") ?: el.tags?.get("brand") ?: "Point of interest", modifier = Modifier.weight(1f))
                    // A type with no entry in POI_LABELS shows an empty label.
                    Text(POI_LABELS[poiType(el)].orEmpty(), style = MaterialTheme.typography.labelSmall, color = LocalPermitlyExtraColors.current.textMuted)
                }
            }
        }
    }
}

/** The calculation's error, calculate, clear route, clear dimensions and sign out. */
@Composable
private fun ActionRow(vm: PermitCalculatorViewModel, ui: PermitUiState) {
    Column {
        // Shown only while error is non-null, above the calculate button.
        ui.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(bottom = 8.dp))
        }
        // Disabled while a calculation runs, so a second one can't start.
        GradientButton(
            text = if (ui.isCalculating) "Calculating…" else "Calculate permits",
            onClick = vm::calculate,
            enabled = !ui.isCalculating,
        )
        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SecondaryButton(text = "Clear route", onClick = vm::clearRoute, modifier = Modifier.weight(1f))
            SecondaryButton(text = "Clear dimensions", onClick = vm::clearDimensions, modifier = Modifier.weight(1f))
        }
        TextButton(onClick = vm::logout) { Text("Sign out") }
    }
}

/**
 * Saves the result as a quote under a name the user confirms (pre-filled with
 * suggestedQuoteName); once saved, the quote can be opened through onOpenQuote.
 */
@Composable
private fun ResultActions(vm: PermitCalculatorViewModel, onOpenQuote: (String) -> Unit, ui: PermitUiState) {
    // Non-null while the name dialog is open.
    var quoteName by remember { mutableStateOf<String?>(null) }
    Column {
        // Shown only while quoteError is non-null, above the save or open button.
        ui.quoteError?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(bottom = 8.dp))
        }
        val savedId = ui.savedQuoteId
        // Once the view model reports a saved id, an open button replaces the save button, so the
        // result cannot be saved again from here while savedQuoteId stays set.
        if (savedId != null) {
            SecondaryButton(text = "Open saved quote", onClick = { onOpenQuote(savedId) })
        } else {
            // Tapping opens the name dialog by setting quoteName to the view model's suggestion;
            // nothing is saved yet. The button is disabled while savingQuote is true.
            GradientButton(
                text = if (ui.savingQuote) "Saving…" else "Save as quote",
                onClick = { quoteName = vm.suggestedQuoteName() },
                enabled = !ui.savingQuote,
            )
        }
    }
    // The dialog exists only while quoteName is non-null, and each way out (confirm, cancel or
    // dismissing it) sets it back to null. Typing edits quoteName directly. Save is disabled for a
    // blank name such as "   ", and saveQuote receives the name exactly as typed.
    quoteName?.let { name ->
        AlertDialog(
            onDismissRequest = { quoteName = null },
            confirmButton = {
                TextButton(
                    onClick = { vm.saveQuote(name); quoteName = null },
                    enabled = name.isNotBlank(),
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { quoteName = null }) { Text("Cancel") } },
            title = { Text("Save quote") },
            text = {
                OutlinedTextField(
                    value = name,
                    onValueChange = { quoteName = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    shape = fieldShape,
                    colors = permitlyTextFieldColors(),
                )
            },
        )
    }
}
