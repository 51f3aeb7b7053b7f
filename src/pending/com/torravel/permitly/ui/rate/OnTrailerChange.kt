package com.torravel.permitly.ui.rate

import kotlin.jvm.internal.FunctionReferenceImpl

private class OnTrailerChange(receiver: Any) :
    FunctionReferenceImpl(
        1, receiver, RateCalculatorViewModel::class.java,
        "onTrailerChange", "onTrailerChange(Ljava/lang/String;)V", 0
    ),
    Function1<String, Unit> {
    /**
     * This throws ClassCastException if the receiver given to the constructor is not a
     * RateCalculatorViewModel.
     */
    override fun invoke(p0: String) {
        (receiver as RateCalculatorViewModel).onTrailerChange(p0)
    }
}
