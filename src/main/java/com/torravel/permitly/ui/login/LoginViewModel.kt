package com.torravel.permitly.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.auth.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Sign in or sign up; a stored session then moves PermitlyNavHost to home. */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState

    fun onEmailChange(value: String) {
        _uiState.update { it.copy(email = value, error = null) }
    }

    fun onPasswordChange(value: String) {
        _uiState.update { it.copy(password = value, error = null) }
    }

    fun toggleMode() {
        _uiState.update { it.copy(isSignup = !it.isSignup, error = null) }
    }

    fun submit() {
        val state = _uiState.value
        if (state.email.isBlank() || state.password.isBlank()) {
            _uiState.update { it.copy(error = "Enter your email and password.") }
            return
        }
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            val email = state.email.trim()
            val result = if (state.isSignup) {
                authRepository.signup(email, state.password)
            } else {
                authRepository.login(email, state.password)
            }
            _uiState.update { it.copy(loading = false, error = result.exceptionOrNull()?.message) }
        }
    }
}
