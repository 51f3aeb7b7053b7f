package com.torravel.permitly.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.GradientWordmark
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlySuccess

/** Sign in, create an account, or reset a forgotten password. */
@Composable
fun LoginScreen(
    model: LoginViewModel = hiltViewModel(),
    forgotModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    var forgot by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GradientWordmark()
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                if (forgot) ForgotPasswordForm(forgotModel) { forgot = false } else SignInForm(model) { forgot = true }
            }
        }
    }
}

@Composable
private fun SignInForm(model: LoginViewModel, onForgot: () -> Unit) {
    val state by model.uiState.collectAsState()
    Text(
        if (state.isSignup) "Create your account" else "Sign in",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
    )
    LoginField("Email", state.email, model::onEmailChange, KeyboardType.Email)
    LoginField("Password", state.password, model::onPasswordChange, KeyboardType.Password)
    state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    GradientButton(
        text = if (state.isSignup) "Create account" else "Sign in",
        onClick = model::submit,
        enabled = !state.loading,
    )
    SecondaryButton(
        text = if (state.isSignup) "I have an account" else "Create an account",
        onClick = model::toggleMode,
    )
    if (!state.isSignup) TextButton(onClick = onForgot) { Text("Forgot password?") }
}

@Composable
private fun ForgotPasswordForm(model: ForgotPasswordViewModel, onBack: () -> Unit) {
    val state by model.uiState.collectAsState()
    Text("Reset your password", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
    if (!state.tokenSent) {
        Text(
            "We'll email you a reset code.",
            style = MaterialTheme.typography.bodySmall,
            color = LocalPermitlyExtraColors.current.textMuted,
        )
        LoginField("Email", state.email, model::onEmailChange, KeyboardType.Email)
    } else {
        LoginField("Reset code", state.token, model::onTokenChange, KeyboardType.Text)
        LoginField("New password", state.newPassword, model::onNewPasswordChange, KeyboardType.Password)
    }
    state.message?.let { Text(it, color = PermitlySuccess) }
    state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    GradientButton(
        text = if (state.tokenSent) "Set new password" else "Send reset code",
        onClick = if (state.tokenSent) model::resetPassword else model::requestReset,
        enabled = !state.loading,
    )
    TextButton(onClick = onBack) { Text("Back to sign in") }
}

@Composable
private fun LoginField(label: String, value: String, onChange: (String) -> Unit, keyboard: KeyboardType) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (keyboard == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        colors = permitlyTextFieldColors(),
        modifier = Modifier.fillMaxWidth(),
    )
}
