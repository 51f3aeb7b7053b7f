package com.torravel.permitly.ui.rate

import kotlin.jvm.internal.FunctionReferenceImpl

private class OnDispatchFeePctChange(receiver: Any) :
    FunctionReferenceImpl(
        1, receiver, RateCalculatorViewModel::class.java,
        "onDispatchFeePctChange", "onDispatchFeePctChange(Ljava/lang/String;)V", 0
    ),
    Function1<String, Unit> {
    /**
     * Forwards the raw text unparsed, so any number parsing happens inside onDispatchFeePctChange.
     */
    override fun invoke(p0: String) {
        (receiver as RateCalculatorViewModel).onDispatchFeePctChange(p0)
    }
}
