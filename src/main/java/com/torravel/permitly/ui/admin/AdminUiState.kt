/*
 * Immutable snapshot of the admin screen, which AdminViewModel replaces through copy on every
 * change. It holds the active tab, the three fetched lists, flags for loading and for a pending
 * decision, and one-shot error and message texts.
 */
package com.torravel.permitly.ui.admin

import android.graphics.Bitmap
import com.torravel.permitly.core.network.dto.AdminPaymentDto
import com.torravel.permitly.core.network.dto.CustomerDto
import com.torravel.permitly.core.network.dto.FeedbackRowDto

/**
 * selectedTierByCustomer maps a customer id to a tier label. reviewing and receipt back the
 * payment sheet, and closing the sheet clears both.
 */
data class AdminUiState(
    val tab: AdminTab = AdminTab.PAYMENTS,
    val payments: List<AdminPaymentDto> = emptyList(),
    val showAllPayments: Boolean = false,
    val customers: List<CustomerDto> = emptyList(),
    val feedback: List<FeedbackRowDto> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
    val message: String? = null,
    val selectedTierByCustomer: Map<String, String> = emptyMap(),
    val reviewing: AdminPaymentDto? = null, // payment currently under review
    val receipt: Bitmap? = null,
    val deciding: Boolean = false
)
