package com.torravel.permitly.ui.upgrade

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.torravel.permitly.core.network.GeoIpApi
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.dto.ApiErrorBody
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// Largest receipt image accepted, in bytes (4 MB).
private const val MAX_RECEIPT_BYTES = 4 * 1024 * 1024

// Transaction id: 6 to 40 letters, digits or dashes.
private val TXN_ID_PATTERN = Regex("^[A-Za-z0-9-]{6,40}$")

/**
 * Pricing for the user's region (from an IP lookup), plan and method choice, and payment claims
 * sent as multipart with the receipt image.
 */
@HiltViewModel
class UpgradeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val geoIpApi: GeoIpApi,
    private val api: PermitlyApi,
    private val moshi: Moshi,
) : ViewModel() {
    private val _uiState = MutableStateFlow(UpgradeUiState())
    val uiState: StateFlow<UpgradeUiState> = _uiState

    // Bytes of the picked receipt, read once when it is picked.
    private var receiptBytes: ByteArray? = null

    init { load() }

    fun load() {
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Any failure of the lookup (no network, a non-2xx, no country) keeps the default region.
            val country = runCatching { geoIpApi.lookup() }.getOrNull()?.takeIf { it.isSuccessful }?.body()?.country_code
            val region = country ?: _uiState.value.region
            val pricing = runCatching { api.pricing(region) }.getOrNull()?.takeIf { it.isSuccessful }?.body()
            val isPro = runCatching { api.me() }.getOrNull()?.takeIf { it.isSuccessful }?.body()?.isPro
            _uiState.update {
                it.copy(
                    region = region,
                    pricing = pricing,
                    loading = false,
                    isPro = isPro ?: it.isPro,
                    error = if (pricing == null) "Couldn't load pricing." else null,
                )
            }
            loadPayments()
        }
    }

    private suspend fun loadPayments() {
        val body = runCatching { api.myPayments() }.getOrNull()?.takeIf { it.isSuccessful }?.body() ?: return
        _uiState.update { it.copy(payments = body.payments) }
    }

    fun selectPlan(id: String) = _uiState.update { it.copy(planId = id, error = null, message = null) }

    fun selectMethod(id: String) = _uiState.update { it.copy(methodId = id, error = null, message = null) }

    fun onTxnIdChange(value: String) = _uiState.update { it.copy(txnId = value, error = null, message = null) }

    /** A receipt was picked: its bytes are read now, and an image over [MAX_RECEIPT_BYTES] is refused. */
    fun onReceiptPicked(uri: Uri?) {
        uri ?: return
        viewModelScope.launch {
            val bytes = withContext(Dispatchers.IO) {
                runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            }
            if (bytes == null || bytes.isEmpty()) {
                _uiState.update { it.copy(error = "Couldn't read that image.") }
                return@launch
            }
            if (bytes.size > MAX_RECEIPT_BYTES) {
                _uiState.update { it.copy(error = "The screenshot must be under 4 MB.") }
                return@launch
            }
            receiptBytes = bytes
            _uiState.update { it.copy(receiptUri = uri, error = null, message = null) }
        }
    }

    fun submit() {
        // The claim is sent from this snapshot, so edits made while submitting are not sent.
        val current = _uiState.value
        val plan = current.planId
        val method = current.methodId
        val uri = current.receiptUri
        val bytes = receiptBytes
        if (current.submitting || plan == null || method == null) return
        if (!TXN_ID_PATTERN.matches(current.txnId)) {
            _uiState.update { it.copy(error = "Enter the transaction ID: 6 to 40 letters, digits or dashes.") }
            return
        }
        if (uri == null || bytes == null) {
            _uiState.update { it.copy(error = "Attach a screenshot of your payment.") }
            return
        }
        _uiState.update { it.copy(submitting = true, error = null, message = null) }
        viewModelScope.launch {
            val textType = "text/plain".toMediaTypeOrNull()
            // The resolver may not know the type, in which case the part is sent as image/jpeg.
            val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
            val response = runCatching {
                api.submitPayment(
                    plan = plan.toRequestBody(textType),
                    method = method.toRequestBody(textType),
                    txnId = current.txnId.toRequestBody(textType),
                    receipt = MultipartBody.Part.createFormData("receipt", "receipt", bytes.toRequestBody(mime.toMediaTypeOrNull())),
                )
            }.getOrNull()
            if (response != null && response.isSuccessful) {
                receiptBytes = null
                _uiState.update {
                    it.copy(
                        submitting = false,
                        txnId = "",
                        receiptUri = null,
                        message = "Payment sent. We'll switch your plan on once it's checked.",
                    )
                }
                loadPayments()
            } else {
                // A missing body, a parse failure or a null error field falls back to the generic
                // message.
                val message = response?.errorBody()?.string()?.let { raw ->
                    runCatching { moshi.adapter(ApiErrorBody::class.java).fromJson(raw)?.error }.getOrNull()
                }
                _uiState.update { it.copy(submitting = false, error = message ?: "Couldn't send the payment. Please try again.") }
            }
        }
    }
}
