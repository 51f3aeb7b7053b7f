package com.torravel.permitly.ui.rate

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity of 1 must match Function1. The receiver is stored untyped and cast on each call.
 */
private class OnGrossWeightChange(receiver: Any) :
    FunctionReferenceImpl(
        1, receiver, RateCalculatorViewModel::class.java,
        "onGrossWeightChange", "onGrossWeightChange(Ljava/lang/String;)V", 0
    ),
    Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as RateCalculatorViewModel).onGrossWeightChange(p0)
    }
}
