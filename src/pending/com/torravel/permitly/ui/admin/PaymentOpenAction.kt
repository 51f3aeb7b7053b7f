package com.torravel.permitly.ui.admin

import com.torravel.permitly.core.network.dto.AdminPaymentDto

/**
 * Binds one payment to onOpen, so the click handler takes no arguments.
 */
private class PaymentOpenAction(
    private val onOpen: (AdminPaymentDto) -> Unit,
    private val p: AdminPaymentDto,
) : () -> Unit {
    override fun invoke() {
        onOpen(p)
    }
}
