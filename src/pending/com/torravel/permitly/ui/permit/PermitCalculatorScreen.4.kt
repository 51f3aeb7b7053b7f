package com.torravel.permitly.ui.permit

// Each helper replaces one field of the form state and keeps every other field as it was.
private fun updateField0(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    // copy() takes arguments by position, and each one left out defaults to this instance's value,
    // so passing only the new string replaces the first property.
    function(ui.copy(it))
}

private fun updateField1(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    function(ui.copy(ui.component1(), it))
}

private fun updateField2(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    function(ui.copy(ui.component1(), ui.component2(), it))
}

private fun updateField3(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    function(ui.copy(ui.component1(), ui.component2(), ui.component3(), it))
}

private fun updateField4(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    function(ui.copy(ui.component1(), ui.component2(), ui.component3(), ui.component4(), it))
}

/**
 * Passes the first five properties back unchanged so the new value lands in the sixth, with
 * non-digits dropped: "12a3" becomes "123", and input with no digits becomes "".
 */
private fun updateField5Digits(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    function(
        ui.copy(
            ui.component1(), ui.component2(), ui.component3(), ui.component4(), ui.component5(),
            it.filter { it.isDigit() }
        )
    )
}

private fun updateField6Digits(function: (DimensionsUi) -> Unit, ui: DimensionsUi, it: String) {
    function(
        ui.copy(
            ui.component1(), ui.component2(), ui.component3(), ui.component4(), ui.component5(),
            ui.component6(), it.filter { it.isDigit() }
        )
    )
}
