package com.torravel.permitly.ui.rate

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and descriptor must name an existing one-String method, or reflective lookups fail.
 */
private class OnRpmOverrideChange(receiver: Any) :
    FunctionReferenceImpl(
        1, receiver, RateCalculatorViewModel::class.java,
        "onRpmOverrideChange", "onRpmOverrideChange(Ljava/lang/String;)V", 0
    ),
    Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as RateCalculatorViewModel).onRpmOverrideChange(p0)
    }
}
