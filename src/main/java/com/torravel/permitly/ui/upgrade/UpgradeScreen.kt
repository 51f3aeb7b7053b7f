/*
 * Renders the upgrade flow as a single scrolling Compose list that is redrawn from the
 * UpgradeViewModel's collected UI state. The list holds a header, a notice for a failed first
 * load, the plan rows, a step-one card with method chips and copyable account details, a step-two
 * card for the transaction id and receipt image, and the history of payment claims. User actions
 * are passed to the ViewModel through selectPlan, selectMethod, onTxnIdChange, onReceiptPicked,
 * submit and load, and the screen only changes when new state comes back. The selected plan and
 * method are looked up by id in the pricing response on every recomposition, so both are null
 * until pricing has loaded and an id matches. The receipt picker launcher is registered once at
 * the top and passed down, so the form can launch it without registering its own.
 */
package com.torravel.permitly.ui.upgrade

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.core.network.dto.PayAccountsDto
import com.torravel.permitly.core.network.dto.PayMethodDto
import com.torravel.permitly.core.network.dto.PaymentDto
import com.torravel.permitly.core.network.dto.PlanDto
import com.torravel.permitly.core.network.dto.PricingResponse
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyChipColors
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyDanger
import com.torravel.permitly.ui.theme.PermitlyPrimary
import com.torravel.permitly.ui.theme.PermitlySuccess
import com.torravel.permitly.ui.theme.PermitlyWarning
import java.util.Locale

/** Upgrade screen: choose plan, pay via a method, see payment claims. */
@Composable
fun UpgradeScreen(model: UpgradeViewModel = hiltViewModel()) {
    // collectAsState subscribes to the uiState flow, and each new emission recomposes the screen.
    // Every value derived below is therefore recalculated from the newest state.
    val state by model.uiState.collectAsState()
    val pricing = state.pricing
    val context = LocalContext.current

    // Opens the system picker and feeds the chosen content to the ViewModel.
    val pickReceipt =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            model.onReceiptPicked(uri)
        }

    // firstOrNull gives null when pricing has not loaded or when no plan has the id state.planId,
    // for example while planId is still null. That null later disables the submit button.
    val selectedPlan = pricing?.plans?.firstOrNull { it.id == state.planId }
    val selectedMethod = pricing?.methods?.firstOrNull { it.id == state.methodId }

    // Items are added in a fixed order, and the conditional blocks simply leave their items out.
    // Header and notice always come first, then the spinner or the pricing sections, then the
    // history.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            UpgradeHeader(pricing = pricing, state = state)
        }

        item {
            UpgradeNotice(model = model, state = state)
        }

        // Loading indicator while pricing loads.
        if (state.loading && pricing == null) {
            // Both conditions are needed here. If loading is true while earlier pricing is still
            // held, the spinner is skipped and the plans stay on screen.
            item {
                LoadingIndicator()
            }
        }

        // Inside this block pricing is smart-cast to non-null, which is why PlanSummary can take a
        // non-null PricingResponse. Without pricing, no plans, summary or form are shown.
        if (pricing != null) {
            // Plans.
            items(pricing.plans) { plan ->
                PlanRow(
                    plan = plan,
                    selected = plan.id == state.planId,
                    onClick = { model.selectPlan(plan.id) },
                )
            }

            item {
                PlanSummary(
                    selectedPlan = selectedPlan,
                    pricing = pricing,
                    state = state,
                    model = model,
                )
            }

            item {
                PaymentForm(
                    model = model,
                    method = selectedMethod,
                    state = state,
                    pickReceipt = pickReceipt,
                    selectedPlan = selectedPlan,
                )
            }
        }

        // Payment claims history.
        if (state.payments.isNotEmpty()) {
            item {
                PaymentsHeader()
            }
            items(state.payments) { payment ->
                PaymentRow(payment)
            }
        }
    }
}

/** Title, the free-plan limit and the currency prices are shown in. */
@Composable
private fun UpgradeHeader(
    pricing: PricingResponse?,
    state: UpgradeUiState,
) {
    Column {
        Text(
            text = if (state.isPro) "You're on Pro" else "Upgrade to Pro",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold,
        )
        // With pricing, a freeLimit of 3 and a currency of "PKR" give "Unlimited permit
        // calculations instead of 3 free. Prices in PKR." Before pricing arrives, only the short
        // fallback line shows.
        Text(
            text = pricing?.let { "Unlimited permit calculations instead of ${it.freeLimit} free. Prices in ${it.currency}." }
                ?: "Unlimited permit calculations.",
            color = LocalPermitlyExtraColors.current.textMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** Pricing that couldn't load, with a retry. */
@Composable
private fun UpgradeNotice(
    model: UpgradeViewModel,
    state: UpgradeUiState,
) {
    // The card appears only after a load has finished with an error and no pricing. Once pricing
    // exists, state.error is shown inside PaymentForm instead, so the same error is never drawn
    // twice.
    if (state.loading || state.pricing != null || state.error == null) {
        return
    }
    GlassCard(modifier = Modifier.fillMaxWidth(), cornerRadius = 18.dp) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(state.error, color = PermitlyDanger, modifier = Modifier.padding(bottom = 8.dp))
            // Retry only calls model.load(). If that call sets loading or brings in pricing, the
            // guard above hides this card on the next recomposition.
            SecondaryButton(text = "Retry", onClick = { model.load() })
        }
    }
}

/**
 * Centred spinner with padding, used only while the first pricing load has produced nothing yet.
 */
@Composable
private fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/** Step 1: the amount to send, the method to send it by and that method's account details. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PlanSummary(
    selectedPlan: PlanDto?,
    pricing: PricingResponse,
    state: UpgradeUiState,
    model: UpgradeViewModel,
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                selectedPlan?.let { "1. Send ${it.priceLabel} for ${it.name}" } ?: "1. Choose a plan above",
                fontWeight = FontWeight.Bold,
            )
            FlowRow(
                modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // There is one chip per method, shown as selected when its id equals
                // state.methodId. Tapping a chip only notifies the ViewModel, and the highlight
                // moves when the updated state arrives.
                pricing.methods.forEach { method ->
                    FilterChip(
                        selected = method.id == state.methodId,
                        onClick = { model.selectMethod(method.id) },
                        label = { Text(method.label) },
                        colors = permitlyChipColors(),
                    )
                }
            }
            // This takes the raw methodId from state, not the resolved PayMethodDto. An id that
            // matches none of the codes handled in AccountDetails shows no details.
            AccountDetails(methodId = state.methodId, accounts = pricing.accounts)
        }
    }
}

/** Step 2: the transaction id and receipt screenshot of the payment, and the submit button. */
@Composable
private fun PaymentForm(
    model: UpgradeViewModel,
    method: PayMethodDto?,
    state: UpgradeUiState,
    pickReceipt: ManagedActivityResultLauncher<String, Uri?>,
    selectedPlan: PlanDto?,
) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("2. Upload your receipt", fontWeight = FontWeight.Bold)
            Text(
                "We check the screenshot against our account, then switch your plan on — usually within a few hours.",
                style = MaterialTheme.typography.bodySmall,
                color = LocalPermitlyExtraColors.current.textMuted,
                modifier = Modifier.padding(top = 2.dp, bottom = 10.dp)
            )
            // The field shows state.txnId, so typed text appears only once the ViewModel updates
            // that value. Wrapping the method reference in remember(model) keeps one callback
            // instance across recompositions.
            OutlinedTextField(
                value = state.txnId,
                onValueChange = remember(model) { model::onTxnIdChange },
                label = { Text("Transaction ID") },
                // Hint about the selected payment method, shown only once one is chosen
                supportingText = method?.let { { Text(it.idHint) } },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                shape = RoundedCornerShape(14.dp),
                colors = permitlyTextFieldColors(),
                modifier = Modifier.fillMaxWidth()
            )
            Column(modifier = Modifier.padding(top = 10.dp)) {
                SecondaryButton(text = if (state.receiptUri == null) "Choose payment screenshot" else "Screenshot attached — tap to change", onClick = { pickReceipt.launch("image/*") })
            }
            // Errors are shown here only while pricing is present, because this card is composed
            // only in that case. Without pricing, UpgradeNotice shows them.
            state.error?.let { err ->
                Text(err, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
            }
            state.message?.let { msg ->
                Text(msg, color = PermitlySuccess, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
            }
            Column(modifier = Modifier.padding(top = 12.dp)) {
                // During a submission the button is swapped for a spinner, so it cannot be pressed
                // again until submitting turns false.
                if (state.submitting) {
                    CircularProgressIndicator()
                } else {
                    // The button is enabled only when both the plan and the method resolve from
                    // their ids. The transaction id and the receipt are not checked here.
                    GradientButton(text = "Submit payment", onClick = remember(model) { model::submit }, enabled = selectedPlan != null && method != null)
                }
            }
        }
    }
}

/** Title over the list of the user's payment claims. */
@Composable
private fun PaymentsHeader() {
    Text(
        "My payments",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
    )
}

/** Selectable plan row. */
@Composable
private fun PlanRow(
    plan: PlanDto,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(20.dp)
    // Modifier order matters here. The border is drawn over the full rounded bounds, and the clip
    // comes before clickable so the press ripple stays inside the rounded corners.
    GlassCard(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (selected) Modifier.border(2.dp, PermitlyPrimary, shape) else Modifier,
            )
            .clip(shape)
            .clickable(onClick = onClick),
        cornerRadius = 20.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                Text(plan.name, fontWeight = FontWeight.Bold)
                Text(
                    text = if (plan.isLifetime) "One payment, never expires" else "${plan.days} days of unlimited use",
                    color = LocalPermitlyExtraColors.current.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(
                plan.priceLabel,
                fontWeight = FontWeight.ExtraBold,
                color = if (selected) PermitlyPrimary else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/** The account details within a method panel, by method code. */
@Composable
private fun AccountDetails(
    methodId: String?,
    accounts: PayAccountsDto,
) {
    // The when has no else branch, so a null or unrecognised methodId draws nothing. Each branch
    // also draws nothing when its account object is null.
    when (methodId) {
        "JAZZCASH" ->
            accounts.jazzcash?.let {
                // CopyRow hides blank values, so an account with an empty name shows only its
                // number.
                CopyRow("JazzCash number", it.number)
                CopyRow("Account name", it.name)
            }

        "EASYPAISA" ->
            accounts.easypaisa?.let {
                CopyRow("Easypaisa number", it.number)
                CopyRow("Account name", it.name)
            }

        "BANK_PK" ->
            accounts.bank?.let {
                CopyRow("Bank", it.bankName)
                CopyRow("Account title", it.accountTitle)
                CopyRow("Account number", it.accountNumber)
                CopyRow("IBAN", it.iban)
            }

        "PAYONEER" ->
            accounts.payoneer?.let { p ->
                val ctx = LocalContext.current
                // Opens the payment link in a browser or app.
                if (p.link.isNotBlank()) {
                    // The button appears only when the link is non-blank. The context is read
                    // during composition because the click lambda cannot read composition locals.
                    // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when the context is
                    // not an Activity.
                    SecondaryButton(
                        text = "Pay with Payoneer",
                        onClick = {
                            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(p.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        },
                    )
                }
                // Bank-transfer details.
                Text(
                    if (p.link.isNotBlank()) "Or send a bank wire / ACH" else "Bank wire / ACH details",
                    modifier = Modifier.padding(top = 8.dp),
                    color = LocalPermitlyExtraColors.current.textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
                // wire is read without a null check, unlike the account objects above. Its blank
                // fields are still hidden one by one by CopyRow.
                CopyRow("Beneficiary", p.wire.beneficiaryName)
                CopyRow("Bank", p.wire.bankName)
                CopyRow("Bank address", p.wire.bankAddress)
                CopyRow("Routing (ABA)", p.wire.routingAba)
                CopyRow("SWIFT", p.wire.swiftCode)
                CopyRow("Account number", p.wire.accountNumber)
                CopyRow("Account type", p.wire.accountType)
            }
    }
}

/** A labeled value with a copy button (uses the system clipboard + a toast). */
@Composable
private fun CopyRow(
    label: String,
    value: String,
) {
    // Returning before anything is composed leaves out both the row and its divider. For example,
    // an empty iban leaves no IBAN line and no stray separator.
    if (value.isBlank()) {
        return
    }

    // The context is captured here so the copy click handler can reach the clipboard service and
    // show a toast.
    val ctx = LocalContext.current
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label and value all the width the icon does not use, so long
            // values such as an IBAN wrap instead of pushing the copy button off screen.
            Column(Modifier.weight(1f)) {
                Text(
                    label.uppercase(Locale.ROOT),
                    color = LocalPermitlyExtraColors.current.textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    value,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The label doubles as the clip's description, and the value is copied as plain text.
            // Copying the IBAN row shows the toast "IBAN copied".
            IconButton(onClick = {
                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(label, value))
                Toast.makeText(ctx, "$label copied", Toast.LENGTH_SHORT).show()
            }) {
                Icon(Icons.Filled.ContentCopy, contentDescription = "Copy $label")
            }
        }
        // Each visible row ends with a divider drawn in the outline colour at half opacity.
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f))
    }
}

/** One of the user's payment claims with its review status. */
@Composable
private fun PaymentRow(payment: PaymentDto) {
    GlassCard(modifier = Modifier.fillMaxWidth(), cornerRadius = 18.dp) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    "${payment.planName} · ${payment.amountLabel}",
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    "${payment.methodLabel} · ${payment.txnId}",
                    color = LocalPermitlyExtraColors.current.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The note appears only on rejected claims and only when it has text.
                // isNullOrBlank lets payment.note be used as non-null inside the block.
                if (payment.status == "REJECTED" &&
                    !payment.note.isNullOrBlank()
                ) {
                    Text(
                        payment.note,
                        color = PermitlyDanger,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Only the exact strings "APPROVED" and "REJECTED" get their own label. Any other
            // status, including an unknown or differently cased one, shows as waiting in the
            // warning colour.
            val (label, color) =
                when (payment.status) {
                    "APPROVED" -> "Approved" to PermitlySuccess
                    "REJECTED" -> "Rejected" to PermitlyDanger
                    else -> "Waiting for review" to PermitlyWarning
                }
            Text(
                label,
                fontWeight = FontWeight.Bold,
                color = color,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
