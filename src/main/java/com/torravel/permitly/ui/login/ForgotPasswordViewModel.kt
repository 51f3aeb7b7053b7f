package com.torravel.permitly.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.torravel.permitly.core.network.PublicApi
import com.torravel.permitly.core.network.dto.ApiErrorBody
import com.torravel.permitly.core.network.dto.ForgotPasswordRequest
import com.torravel.permitly.core.network.dto.MessageResponse
import com.torravel.permitly.core.network.dto.ResetPasswordRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Response

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val publicApi: PublicApi,
    private val moshi: Moshi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ForgotPasswordUiState())
    val uiState: StateFlow<ForgotPasswordUiState> = _uiState

    fun onEmailChange(value: String) {
        _uiState.update { it.copy(email = value, error = null) }
    }

    fun onTokenChange(value: String) {
        _uiState.update { it.copy(token = value, error = null) }
    }

    fun onNewPasswordChange(value: String) {
        _uiState.update { it.copy(newPassword = value, error = null) }
    }

    /** Asks the server to email a reset token. */
    fun requestReset() {
        val email = _uiState.value.email.trim()
        if (email.isBlank()) {
            _uiState.update { it.copy(error = "Enter your email first.") }
            return
        }
        send { publicApi.forgotPassword(ForgotPasswordRequest(email)) }
    }

    /** Sends the emailed token with the new password. */
    fun resetPassword() {
        val state = _uiState.value
        if (state.token.isBlank() || state.newPassword.isBlank()) {
            _uiState.update { it.copy(error = "Enter the code from the email and a new password.") }
            return
        }
        send { publicApi.resetPassword(ResetPasswordRequest(state.token.trim(), state.newPassword)) }
    }

    /** The server's message on success (the step moves on), its ApiErrorBody message on failure. */
    private fun send(call: suspend () -> Response<MessageResponse>) {
        _uiState.update { it.copy(loading = true, error = null, message = null) }
        viewModelScope.launch {
            val response = runCatching { call() }.getOrNull()
            if (response != null && response.isSuccessful) {
                _uiState.update {
                    it.copy(loading = false, tokenSent = true, message = response.body()?.message)
                }
            } else {
                val message = response?.errorBody()?.string()?.let { raw ->
                    runCatching { moshi.adapter(ApiErrorBody::class.java).fromJson(raw)?.error }.getOrNull()
                }
                _uiState.update {
                    it.copy(loading = false, error = message ?: "Couldn't reach the server. Check your connection and try again.")
                }
            }
        }
    }
}
