package com.torravel.permitly.ui.rate

/**
 * Wraps calculate() so it fits wherever a () -> Unit is expected.
 */
private class CalculateAction(private val viewModel: RateCalculatorViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.calculate()
    }
}
