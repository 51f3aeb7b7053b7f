package com.torravel.permitly.ui.permit

/**
 * Implements () -> Unit, so it can be passed wherever a clear callback is expected.
 */
internal class PermitCalculatorClearDimensions(private val viewModel: PermitCalculatorViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.clearDimensions()
    }
}
