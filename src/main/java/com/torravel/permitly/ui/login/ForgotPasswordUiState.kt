package com.torravel.permitly.ui.login

/** Reset in two steps: ask for a token by email, then send it back with a new password. */
data class ForgotPasswordUiState(
    val email: String = "",
    val token: String = "",
    val newPassword: String = "",
    val tokenSent: Boolean = false,
    val loading: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)
