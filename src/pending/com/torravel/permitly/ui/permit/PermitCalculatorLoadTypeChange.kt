package com.torravel.permitly.ui.permit

/**
 * Implements (String) -> Unit and passes the load type string to onLoadTypeChange unchanged.
 */
internal class PermitCalculatorLoadTypeChange(private val viewModel: PermitCalculatorViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.onLoadTypeChange(it)
    }
}
