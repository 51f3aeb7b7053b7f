/*
 * Drives the admin screen. It fetches payments (pending or all), customers and feedback from
 * PermitlyApi, and sends payment decisions, customer status changes and feedback review flags.
 * Every result lands in one MutableStateFlow of AdminUiState that the UI reads through state. A
 * successful payment decision or status change calls loadAll again so the lists match the server,
 * while a feedback toggle patches the local list instead. Each call is wrapped in runCatching, so
 * a thrown exception is handled the same as a non-success response.
 */
package com.torravel.permitly.ui.admin

import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.dto.AdminPaymentDto
import com.torravel.permitly.core.network.dto.MarkReviewedRequest
import com.torravel.permitly.core.network.dto.PaymentDecisionRequest
import com.torravel.permitly.core.network.dto.SetStatusRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * activate looks tiers up by label, so labels must stay unique and must include "30d", the
 * default; if no label matches, first throws.
 */
val ADMIN_TIERS = listOf(
    AdminTier("7d", "7 Days", 7),
    AdminTier("30d", "30 Days", 30),
    AdminTier("90d", "3 Months", 90),
    AdminTier("180d", "6 Months", 180),
    AdminTier("270d", "9 Months", 270),
    AdminTier("1yr", "1 Year", 365),
    AdminTier("lifetime", "Lifetime", null),
    AdminTier("client", "Complimentary", null),
)

@HiltViewModel
class AdminViewModel @Inject constructor(
    private val api: PermitlyApi,
) : ViewModel() {

    // Every mutation goes through update, which swaps the value atomically, so changes made by
    // concurrent coroutines are not lost.
    private val _state = MutableStateFlow(AdminUiState())
    val state: StateFlow<AdminUiState> = _state

    // Starts the first fetch on creation, which matches the default loading = true.
    init { loadAll() }

    fun selectTab(tab: AdminTab) {
        _state.update { it.copy(tab = tab) }
    }

    fun loadAll() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Each fetch degrades independently so a single endpoint failure
            // doesn't blank the whole panel.
            val paymentStatus = if (_state.value.showAllPayments) "ALL" else "PENDING"
            // The three requests run one after another. A thrown exception, an error status or a
            // missing body each make that list null.
            val payments = runCatching { api.adminPayments(paymentStatus) }
                .getOrNull()?.takeIf { it.isSuccessful }?.body()?.payments
            val customers = runCatching { api.adminCustomers() }
                .getOrNull()?.takeIf { it.isSuccessful }?.body()?.customers
            val feedback = runCatching { api.adminFeedback() }
                .getOrNull()?.takeIf { it.isSuccessful }?.body()?.feedback
            // A null list keeps its previous value. error is set only when all three fail; for
            // example, if payments succeed and the other two fail, there is no error and the old
            // customers and feedback stay.
            _state.update {
                it.copy(
                    loading = false,
                    payments = payments ?: it.payments,
                    customers = customers ?: it.customers,
                    feedback = feedback ?: it.feedback,
                    error = if (payments == null && customers == null && feedback == null)
                        "Couldn't load admin data." else null,
                )
            }
        }
    }

    fun setShowAllPayments(all: Boolean) {
        _state.update { it.copy(showAllPayments = all) }
        loadAll()
    }

    // --- Payments ---
    fun openPayment(p: AdminPaymentDto) {
        // Drops the image from any earlier payment before loading, so the sheet never shows
        // another payment's receipt.
        _state.update { it.copy(reviewing = p, receipt = null) }
        if (!p.hasReceipt) return
        viewModelScope.launch {
            // The download runs on IO and the decode on Default. Any failure, including bytes that
            // BitmapFactory cannot decode, leaves receipt null.
            val bytes = withContext(Dispatchers.IO) {
                runCatching {
                    val resp = api.adminReceipt(p.id)
                    if (resp.isSuccessful) resp.body()?.bytes() else null
                }.getOrNull()
            }
            val bmp = bytes?.let {
                withContext(Dispatchers.Default) { BitmapFactory.decodeByteArray(it, 0, it.size) }
            }
            // Only attach if the sheet still shows the same payment.
            _state.update { s -> if (s.reviewing?.id == p.id) s.copy(receipt = bmp) else s }
        }
    }

    fun closePayment() {
        _state.update { it.copy(reviewing = null, receipt = null) }
    }

    fun decide(approve: Boolean, note: String?) {
        val current = _state.value.reviewing ?: return
        // Ignores repeat calls while a decision is still in flight, so a double tap sends one
        // request.
        if (_state.value.deciding) return
        _state.update { it.copy(deciding = true, error = null) }
        viewModelScope.launch {
            val decision = if (approve) "approve" else "reject"
            val resp = runCatching {
                // A blank or whitespace-only note is sent as null.
                api.adminDecidePayment(
                    current.id,
                    PaymentDecisionRequest(decision, note?.takeIf { it.isNotBlank() }),
                )
            }.getOrNull()
            // A null resp (a thrown call) and an error status both count as failure. On failure,
            // reviewing stays set so the sheet remains open for a retry.
            val ok = resp?.isSuccessful == true
            _state.update {
                if (ok) it.copy(
                    deciding = false,
                    reviewing = null,
                    receipt = null,
                    message = if (approve) "Approved — plan activated" else "Rejected — customer notified",
                ) else it.copy(deciding = false, error = "Couldn't update that payment.")
            }
            // Refreshes every list so the payments reflect the decision.
            if (ok) loadAll()
        }
    }

    // --- Customers ---
    fun onTierSelected(customerId: String, tierLabel: String) {
        _state.update {
            // Adding the pair replaces any earlier choice for the same customer. Nothing is sent
            // until activate reads the map.
            it.copy(selectedTierByCustomer = it.selectedTierByCustomer + (customerId to tierLabel))
        }
    }

    // Activate = set ACTIVE with an expiry date computed from the selected
    // tier's duration.
    fun activate(customerId: String) {
        // A customer with no tier chosen gets 30 days.
        val tierLabel = _state.value.selectedTierByCustomer[customerId] ?: "30d"
        val tier = ADMIN_TIERS.first { it.label == tierLabel }
        // For example, "30d" gives now plus 30 days as an ISO-8601 UTC string. "lifetime" and
        // "client" have null days, so expiresAt is null.
        val expiresAt = tier.days?.let { Instant.now().plus(it.toLong(), ChronoUnit.DAYS).toString() }
        setStatus(customerId, CustomerStatus.ACTIVE.name, expiresAt)
    }

    // Also callable directly for other statuses, where expiresAt defaults to null.
    fun setStatus(customerId: String, status: String, expiresAt: String? = null) {
        viewModelScope.launch {
            val resp = runCatching {
                api.adminSetStatus(SetStatusRequest(customerId, status, expiresAt))
            }.getOrNull()
            val ok = resp?.isSuccessful == true
            // On success, clears any error and sets message. On failure, clears message so only
            // the error shows.
            _state.update {
                it.copy(
                    error = if (ok) null else "Failed to update status",
                    message = if (ok) "Status updated" else null,
                )
            }
            // Reloads so the customer list shows the server's new status.
            if (ok) loadAll()
        }
    }

    // --- Feedback ---
    fun markReviewed(id: String, reviewed: Boolean) {
        viewModelScope.launch {
            val resp = runCatching {
                api.adminMarkFeedbackReviewed(MarkReviewedRequest(id, reviewed))
            }.getOrNull()
            // On success, only the matching row is patched in place, with no reload. A failure
            // changes nothing and sets no error.
            if (resp?.isSuccessful == true) {
                _state.update { s ->
                    s.copy(feedback = s.feedback.map { if (it.id == id) it.copy(reviewed = reviewed) else it })
                }
            }
        }
    }

    fun clearMessage() {
        // Clears the one-shot message and leaves error untouched.
        _state.update { it.copy(message = null) }
    }
}
