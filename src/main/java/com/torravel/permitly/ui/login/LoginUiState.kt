package com.torravel.permitly.ui.login

/** Sign-in form; isSignup switches the same form to creating an account. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isSignup: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
)
