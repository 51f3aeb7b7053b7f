package com.torravel.permitly.ui.upgrade

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.PayMethodDto
import com.torravel.permitly.core.network.dto.PlanDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlySuccess

/**
 * Holds what one lazy-list item needs. State is read through state.value during composition, so
 * the item recomposes when the UI state changes.
 */
private class UpgradeItemContent(
    private val viewModel: UpgradeViewModel,
    private val method: PayMethodDto?,
    private val state: State<UpgradeUiState>,
    private val picker: ManagedActivityResultLauncher<String, Uri?>,
    private val plan: PlanDto?
) {
    @Composable
    fun LazyItemScope.Content() {
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("2. Upload your receipt", fontWeight = FontWeight.Bold)
                Text(
                    "We check the screenshot against our account, then switch your plan on — usually within a few hours.",
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalPermitlyExtraColors.current.textMuted,
                    modifier = Modifier.padding(top = 2.dp, bottom = 10.dp)
                )
                OutlinedTextField(
                    value = state.value.txnId,
                    onValueChange = remember(viewModel) { viewModel::onTxnIdChange },
                    label = { Text("Transaction ID") },
                    // Hint about the selected payment method, shown only once one is chosen
                    supportingText = method?.let { { Text(it.toString()) } },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                    shape = RoundedCornerShape(14.dp),
                    colors = permitlyTextFieldColors(),
                    modifier = Modifier.fillMaxWidth()
                )
                Column(modifier = Modifier.padding(top = 10.dp)) {
                    // Only image MIME types are offered. The label shows whether receiptUri is
                    // already set.
                    SecondaryButton(text = if (state.value.receiptUri == null) "Choose payment screenshot" else "Screenshot attached — tap to change", onClick = { picker.launch("image/*") })
                }
                // Error and message are independent, so both can show at once, with the error
                // first.
                state.value.error?.let { err ->
                    Text(err, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
                }
                state.value.message?.let { msg ->
                    Text(msg, color = PermitlySuccess, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
                }
                Column(modifier = Modifier.padding(top = 12.dp)) {
                    // While submitting, a spinner replaces the button, so submit cannot be tapped
                    // again until that flag clears.
                    if (state.value.submitting) {
                        CircularProgressIndicator()
                    } else {
                        // Only plan and method gate the button. An empty transaction ID or a
                        // missing receipt is not checked here.
                        GradientButton(text = "Submit payment", onClick = remember(viewModel) { viewModel::submit }, enabled = plan != null && method != null)
                    }
                }
            }
        }
    }
}
