package com.torravel.permitly.ui.permit

/**
 * Implements (Boolean) -> Unit and passes the annual flag to onAnnualChange unchanged.
 */
internal class PermitCalculatorAnnualChange(private val viewModel: PermitCalculatorViewModel) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        viewModel.onAnnualChange(it)
    }
}
