package com.torravel.permitly.ui.permit

/**
 * Implements (DimensionsUi) -> Unit and hands each value to the view model unchanged.
 */
internal class PermitCalculatorDimensionsChange(private val viewModel: PermitCalculatorViewModel) : Function1<DimensionsUi, Unit> {
    override fun invoke(dims: DimensionsUi) {
        viewModel.onDimensionsChange(dims)
    }
}
