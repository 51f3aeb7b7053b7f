package com.torravel.permitly.ui.rate

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference with arity 1. The descriptor string means one String parameter and a void
 * return.
 */
private class OnLoadTypeChange(receiver: Any) :
    FunctionReferenceImpl(
        1, receiver, RateCalculatorViewModel::class.java,
        "onLoadTypeChange", "onLoadTypeChange(Ljava/lang/String;)V", 0
    ),
    Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as RateCalculatorViewModel).onLoadTypeChange(p0)
    }
}
