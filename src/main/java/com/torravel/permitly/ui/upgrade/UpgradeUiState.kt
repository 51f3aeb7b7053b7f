/*
 * Carries the upgrade screen's whole state as one immutable value, whose defaults describe the
 * first load before any pricing has arrived.
 */
package com.torravel.permitly.ui.upgrade

import android.net.Uri
import com.torravel.permitly.core.network.dto.PaymentDto
import com.torravel.permitly.core.network.dto.PricingResponse

/**
 * txnId starts as an empty string rather than null, while planId, methodId and receiptUri stay
 * null until the user chooses them.
 */
data class UpgradeUiState(
    val region: String = "INTL",
    val pricing: PricingResponse? = null,
    val loading: Boolean = true,
    val planId: String? = null,
    val methodId: String? = null,
    val txnId: String = "",
    val receiptUri: Uri? = null,
    val submitting: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val payments: List<PaymentDto> = emptyList(),
    val isPro: Boolean = false,
)
