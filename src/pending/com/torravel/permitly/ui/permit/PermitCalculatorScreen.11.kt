package com.torravel.permitly.ui.permit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.torravel.permitly.core.network.dto.NominatimPlaceDto
import com.torravel.permitly.core.network.dto.PermitCalcResponse
import com.torravel.permitly.core.network.dto.PoiElementDto
import com.torravel.permitly.core.network.dto.StateAnalysisDto

/**
 * Reading value here registers the caller as a reader, so a new PermitUiState triggers
 * recomposition of that scope.
 */
internal fun permitCalculatorScreenLambda2(state: State<PermitUiState>): PermitUiState {
    return state.value
}

/**
 * Writing the state schedules recomposition of every scope that read it; the new text is stored as
 * given, with no parsing or trimming.
 */
private fun feetInchesFieldLambda33(state: MutableState<String>, value: String) {
    state.value = value
}

private fun feetInchesFieldLambda36(state: MutableState<String>, value: String) {
    state.value = value
}

// Restart functions: each re-invokes its composable with the recompose scope's updated changed flags.

private fun costRowLambda66(label: String, amount: Double, changed: Int, composer: Composer, scopeChanged: Int): Unit {
    // Setting bit 0 of the changed flags makes the re-invoked CostRow run its body instead of
    // skipping. The same pattern is used by every restart function below. scopeChanged is not
    // used.
    CostRow(label, amount, composer, updateChangedFlags(changed or 1))
    return Unit
}

private fun dimensionsFormLambda30(
    ui: DimensionsUi,
    onChange: (DimensionsUi) -> Unit,
    changed: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    DimensionsForm(ui, onChange, composer, updateChangedFlags(changed or 1))
    return Unit
}

private fun feetInchesFieldLambda50(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    modifier: Modifier,
    changed: Int,
    defaults: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    // defaults is passed through unchanged, so parameters the first caller left out still fall
    // back to their defaults on restart.
    FeetInchesField(label, value, onChange, modifier, composer, updateChangedFlags(changed or 1), defaults)
    return Unit
}

private fun loadTypeDropdownLambda57(
    selected: String,
    onSelect: (String) -> Unit,
    modifier: Modifier,
    changed: Int,
    defaults: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    LoadTypeDropdown(selected, onSelect, modifier, composer, updateChangedFlags(changed or 1), defaults)
    return Unit
}

private fun permitCalculatorScreenLambda6(
    onNavigate: (String) -> Unit,
    model: PermitCalculatorViewModel,
    changed: Int,
    defaults: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    PermitCalculatorScreen(onNavigate, model, composer, updateChangedFlags(changed or 1), defaults)
    return Unit
}

private fun poiDetailCardLambda79(
    poi: PoiElementDto,
    reporting: Boolean,
    onDismiss: () -> Unit,
    onReportOpen: () -> Unit,
    onReportClosed: () -> Unit,
    changed: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    PoiDetailCard(poi, reporting, onDismiss, onReportOpen, onReportClosed, composer, updateChangedFlags(changed or 1))
    return Unit
}

private fun poiToggleRowLambda71(
    selected: Set<String>,
    onToggle: (String) -> Unit,
    changed: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    PoiToggleRow(selected, onToggle, composer, updateChangedFlags(changed or 1))
    return Unit
}

private fun resultsSectionLambda63(response: PermitCalcResponse, changed: Int, composer: Composer, scopeChanged: Int): Unit {
    ResultsSection(response, composer, updateChangedFlags(changed or 1))
    return Unit
}

private fun stateCardLambda64(analysis: StateAnalysisDto, changed: Int, composer: Composer, scopeChanged: Int): Unit {
    StateCard(analysis, composer, updateChangedFlags(changed or 1))
    return Unit
}

private fun stopSearchFieldLambda8(
    label: String,
    ui: StopUi,
    onQueryChange: (String) -> Unit,
    onClearResolved: () -> Unit,
    onPick: (NominatimPlaceDto) -> Unit,
    modifier: Modifier,
    changed: Int,
    defaults: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    StopSearchField(
        label, ui, onQueryChange, onClearResolved, onPick, modifier, composer,
        updateChangedFlags(changed or 1), defaults,
    )
    return Unit
}

private fun summaryPillLambda60(
    label: String,
    value: String,
    modifier: Modifier,
    highlighted: Boolean,
    changed: Int,
    defaults: Int,
    composer: Composer,
    scopeChanged: Int,
): Unit {
    SummaryPill(label, value, modifier, highlighted, composer, updateChangedFlags(changed or 1), defaults)
    return Unit
}

private fun summaryRowLambda59(response: PermitCalcResponse, changed: Int, composer: Composer, scopeChanged: Int): Unit {
    SummaryRow(response, composer, updateChangedFlags(changed or 1))
    return Unit
}

/**
 * This never returns normally; it always rethrows thrown unchanged. The RuntimeException return
 * type lets a call appear where an expression is expected, such as after throw.
 */
private fun rethrow(thrown: Throwable): RuntimeException = throw thrown
