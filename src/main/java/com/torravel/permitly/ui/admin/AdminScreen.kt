/*
 * Renders the admin workspace from one state object that AdminViewModel exposes. Each tap is
 * passed to the model as a method reference, and the screen changes only when the model publishes
 * a new state. The tab field picks which one of three lazy lists is composed. The reviewing field,
 * when set, opens a dialog for one payment. That dialog is fed by the receipt bitmap and the
 * deciding flag held in the same state. Customer tier picks live in a per-customer map in that
 * state, so this file keeps only local UI flags such as an open menu or a typed note.
 */
package com.torravel.permitly.ui.admin

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.core.network.dto.AdminPaymentDto
import com.torravel.permitly.core.network.dto.CustomerDto
import com.torravel.permitly.core.network.dto.FeedbackRowDto
import com.torravel.permitly.ui.common.permitlyChipColors
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.PermitlyBrandRust
import com.torravel.permitly.ui.theme.PermitlySuccess

/**
 * Admin workspace with Payments, Customers and Feedback tabs.
 */
@Composable
fun AdminScreen(onBack: () -> Unit, model: AdminViewModel = hiltViewModel()) {
    // collectAsState subscribes to model.state, and each new value recomposes the whole screen.
    // Nothing in this file writes to that state directly.
    val uiState by model.state.collectAsState()

    // The column stacks the header, tab chips, banners and the active list. The review dialog is
    // declared outside it, so it can appear over any tab.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The back arrow only calls onBack and leaves the model's state unchanged.
            IconButton(onClick = onBack) { Text("←", style = MaterialTheme.typography.titleLarge) }
            Text("Admin", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
        }
        Row(
            modifier = Modifier.padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Counts rows whose status is exactly "PENDING" in whatever payment list is loaded.
            // For example, 3 such rows give "Payments (3)", and 0 gives plain "Payments".
            val pending = uiState.payments.count { it.status == "PENDING" }
            // A chip only calls selectTab. Its highlight comes back through uiState.tab, so the
            // selection follows the model rather than any local flag.
            FilterChip(
                selected = uiState.tab == AdminTab.PAYMENTS,
                onClick = { model.selectTab(AdminTab.PAYMENTS) },
                label = { Text(if (pending > 0) "Payments ($pending)" else "Payments") },
                colors = permitlyChipColors(),
            )
            FilterChip(
                selected = uiState.tab == AdminTab.CUSTOMERS,
                onClick = { model.selectTab(AdminTab.CUSTOMERS) },
                label = { Text("Customers") },
                colors = permitlyChipColors(),
            )
            FilterChip(
                selected = uiState.tab == AdminTab.FEEDBACK,
                onClick = { model.selectTab(AdminTab.FEEDBACK) },
                label = { Text("Feedback") },
                colors = permitlyChipColors(),
            )
        }

        // message and error are checked separately, so a success line and an error line can show
        // at the same time.
        uiState.message?.let {
            Text(it, color = PermitlySuccess, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(vertical = 4.dp))
        }
        uiState.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(vertical = 4.dp))
        }
        // The spinner sits above the list instead of replacing it, so the current rows stay
        // visible while loading.
        if (uiState.loading) CircularProgressIndicator(modifier = Modifier.padding(8.dp))

        // Only the chosen list is in composition. Switching tabs drops the other list, along with
        // its default scroll state.
        when (uiState.tab) {
            AdminTab.PAYMENTS -> PaymentsList(uiState.payments, uiState.showAllPayments, model::setShowAllPayments, model::openPayment)
            AdminTab.CUSTOMERS -> CustomersList(uiState.customers, uiState.selectedTierByCustomer, model::onTierSelected, model::activate, model::setStatus)
            AdminTab.FEEDBACK -> FeedbackList(uiState.feedback, model::markReviewed)
        }
    }

    // The dialog exists only while reviewing is non-null. Dismissing it calls closePayment, and it
    // disappears once the model clears that field.
    uiState.reviewing?.let { payment ->
        ReviewDialog(
            dto = payment,
            bitmap = uiState.receipt,
            deciding = uiState.deciding,
            onDismiss = model::closePayment,
            onDecide = { approve, note -> model.decide(approve, note) },
        )
    }
}

/**
 * Shows the list exactly as given, with no filtering here. showAll only sets which chip is
 * highlighted and which empty-state text appears.
 */
@Composable
private fun PaymentsList(
    list: List<AdminPaymentDto>,
    showAll: Boolean,
    onToggleAll: (Boolean) -> Unit,
    onOpen: (AdminPaymentDto) -> Unit,
) {
    // Toggle between pending payments and the full history.
    Row(modifier = Modifier.padding(bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Both chips call onToggleAll. The rows change only when the model supplies a different
        // list.
        FilterChip(selected = !showAll, onClick = { onToggleAll(false) }, label = { Text("Awaiting") }, colors = permitlyChipColors())
        FilterChip(selected = showAll, onClick = { onToggleAll(true) }, label = { Text("All") }, colors = permitlyChipColors())
    }
    LazyColumn(contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The empty placeholder is an item inside the LazyColumn, so it takes the list's place
        // instead of sitting outside it.
        if (list.isEmpty()) item {
            Text(if (showAll) "No payment history." else "No pending payments.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Rows are keyed by id, so ids must be unique within the list, because LazyColumn rejects
        // duplicate keys.
        items(list.size, key = { list[it].id }) { idx ->
            val payment = list[idx]
            // The whole card opens the payment whatever its status, so decided payments also open,
            // in the read-only form of the dialog.
            Card(
                modifier = Modifier.fillMaxWidth().clickable { onOpen(payment) },
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(payment.email, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    Text("${payment.planName} · ${payment.amountLabel} via ${payment.methodLabel}")
                    Text("Txn: ${payment.txnId}", fontWeight = FontWeight.Bold)
                    // Matches status as exact strings. Any value other than APPROVED or REJECTED,
                    // including an unknown one, shows as "Pending review". A REJECTED row with
                    // note "blurry" reads "Rejected: blurry", and with a null note just
                    // "Rejected".
                    when (payment.status) {
                        "APPROVED" -> Text("Approved", color = PermitlySuccess, fontWeight = FontWeight.SemiBold)
                        "REJECTED" -> Text("Rejected" + (payment.note?.let { ": $it" } ?: ""), color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.SemiBold)
                        else -> Text("Pending review", color = PermitlyBrandRust, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/** Detail view: the receipt screenshot in focus + (for pending) an Approve/Reject note + decision. */
@Composable
private fun ReviewDialog(
    dto: AdminPaymentDto,
    bitmap: Bitmap?,
    deciding: Boolean,
    onDismiss: () -> Unit,
    onDecide: (approve: Boolean, note: String?) -> Unit,
) {
    // The note is remembered per dto.id. Opening a different payment starts with an empty field,
    // while recompositions of the same payment keep the typed text.
    var note by remember(dto.id) { mutableStateOf("") }
    // This flag decides which buttons appear and whether the note is an editable field or
    // read-only text.
    val pending = dto.status == "PENDING"
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (pending) {
                // Approve and Reject are disabled while deciding is true, so a second tap cannot
                // send another decision during that time.
                TextButton(onClick = { onDecide(true, null) }, enabled = !deciding) { Text("Approve") }
            } else {
                // For an already decided payment the confirm slot just closes the dialog.
                TextButton(onClick = onDismiss) { Text("Close") }
            }
        },
        dismissButton = {
            if (pending) {
                // The dismiss slot is left empty for non-pending payments, so Close is the only
                // button then.
                Row {
                    // Reject passes the typed note as it stands, which may be an empty string.
                    // Approve always sends null.
                    TextButton(onClick = { onDecide(false, note) }, enabled = !deciding) { Text("Reject") }
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                }
            }
        },
        title = { Text(dto.email) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${dto.planName} · ${dto.amountLabel} via ${dto.methodLabel}")
                Text("Transaction ID: ${dto.txnId}", fontWeight = FontWeight.Bold)
                // hasReceipt says whether a screenshot exists. If it does but the bitmap is still
                // null, a spinner shows until the model fills in uiState.receipt.
                if (dto.hasReceipt) {
                    if (bitmap != null) {
                        // A height cap of 320dp with ContentScale.Fit scales a tall screenshot
                        // down so it is seen whole instead of cropped.
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "Payment screenshot",
                            modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp).clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        CircularProgressIndicator()
                    }
                } else {
                    Text("Screenshot no longer stored (removed 30 days after the decision).", style = MaterialTheme.typography.bodySmall)
                }
                if (pending) {
                    // Input is cut to 255 characters on every change. For example, pasting 300
                    // characters keeps only the first 255.
                    OutlinedTextField(
                        value = note,
                        onValueChange = { note = it.take(255) },
                        label = { Text("Note (required to reject)") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        colors = permitlyTextFieldColors(),
                    )
                } else if (!dto.note.isNullOrBlank()) {
                    // A decided payment shows its stored note only when that note has some
                    // non-blank text.
                    Text("Note: ${dto.note}")
                }
            }
        },
    )
}

/**
 * The opt-in is needed for FlowRow, which belongs to the experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CustomersList(
    list: List<CustomerDto>,
    tiers: Map<String, String>,
    onTier: (String, String) -> Unit,
    onActivate: (String) -> Unit,
    onSetStatus: (String, String, String?) -> Unit,
) {
    LazyColumn(contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The empty text is a LazyColumn item, shown only when no customer rows came from the
        // model.
        if (list.isEmpty()) item { Text("No customers.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(list.size, key = { list[it].id }) { idx ->
            val customer = list[idx]
            Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(customer.email, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    // A missing customerStatus is shown as TRIAL with 0 free calculations used. A
                    // customer with no status and 4 quotes reads "TRIAL · free used 0 · quotes 4".
                    val current = customer.customerStatus?.status ?: CustomerStatus.TRIAL.name
                    val summary = buildString {
                        append(current)
                        append(" · free used ${customer.customerStatus?.trialCalcsUsed ?: 0} · quotes ${customer.count.quotes}")
                        // Keeps only the date part of expiresAt. With no expiry, nothing is added.
                        customer.customerStatus?.expiresAt?.let { append(" · expires ${it.take(10)}") }
                    }
                    Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant)

                    // Tier selector: shows the tier chosen here; switching a non-Active account
                    // starts it on that plan (selecting a tier IS activating it).
                    var open by remember { mutableStateOf(false) }
                    // Every status other than ACTIVE counts as activating, including SUSPENDED and
                    // REVOKED.
                    val activating = current != CustomerStatus.ACTIVE.name
                    // The tier chosen in this session, else "30d", the tier activate falls back to.
                    val selected = tiers[customer.id] ?: "30d"
                    // The Box anchors the DropdownMenu to the tier button so the menu opens next
                    // to it.
                    Box(modifier = Modifier.padding(top = 8.dp)) {
                        TextButton(onClick = { open = true }) { Text("Tier: $selected ▾") }
                        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                            // onTier gets the tier's label, and the button text shows the label
                            // stored in the map. onTier runs before onActivate, so the choice
                            // reaches the model before activation is requested.
                            ADMIN_TIERS.forEach { tier ->
                                DropdownMenuItem(
                                    text = { Text(if (activating) "Activate ${tier.name}" else tier.name) },
                                    onClick = {
                                        open = false
                                        onTier(customer.id, tier.label)
                                        if (activating) onActivate(customer.id)
                                    },
                                )
                            }
                        }
                    }

                    // Lifecycle: lock / unlock / revoke, activate, force active, reset trial. Wraps on
                    // narrow screens.
                    FlowRow(modifier = Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // A suspended account counts as locked. Unlock sets ACTIVE and Lock sets
                        // SUSPENDED, both with a null expiry.
                        if (current == CustomerStatus.SUSPENDED.name) {
                            // Lock and Unlock switch by the current status, so a card offers only
                            // one of the two at a time.
                            TextButton(onClick = { onSetStatus(customer.id, CustomerStatus.ACTIVE.name, null) }) { Text("Unlock") }
                        } else {
                            TextButton(onClick = { onSetStatus(customer.id, CustomerStatus.SUSPENDED.name, null) }) { Text("Lock") }
                        }
                        // Revoke is offered in every state, including on an account that is
                        // already REVOKED.
                        TextButton(onClick = { onSetStatus(customer.id, CustomerStatus.REVOKED.name, null) }) { Text("Revoke") }
                        // Activates for the tier chosen above (30d when none), also on an ACTIVE account.
                        TextButton(onClick = { onActivate(customer.id) }) { Text("Activate 30d") }
                        // Force Active and Reset trial send no expiry; the server resets the used
                        // free calculations on TRIAL.
                        TextButton(onClick = { onSetStatus(customer.id, CustomerStatus.ACTIVE.name, null) }) { Text("Force Active") }
                        // Both Force Active and Reset trial go through the same status callback as
                        // Lock, only with a different status name.
                        TextButton(onClick = { onSetStatus(customer.id, CustomerStatus.TRIAL.name, null) }) { Text("Reset trial") }
                    }
                }
            }
        }
    }
}

/** Customer feedback. */
@Composable
private fun FeedbackList(list: List<FeedbackRowDto>, onMarkReviewed: (String, Boolean) -> Unit) {
    // Lists feedback rows keyed by id, with a placeholder item when the list is empty.
    LazyColumn(contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (list.isEmpty()) item {
            Text("No feedback yet.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        items(list.size, key = { list[it].id }) { idx ->
            val item = list[idx]
            Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    // The sender shown is the linked user's email, else the row's own email, else
                    // "anonymous".
                    Text(item.user?.email ?: item.email ?: "anonymous", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    // A rating of n adds n stars, e.g. 3 gives "BUG · ★★★". A null rating adds nothing.
                    Text(item.category + (item.rating?.let { " · ${"★".repeat(it)}" } ?: ""), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // The message is shown in full, with no line limit.
                    Text(item.message, modifier = Modifier.padding(vertical = 4.dp))
                    // Sends the opposite of the current reviewed flag. The button label changes
                    // only after the model returns the updated row.
                    TextButton(onClick = { onMarkReviewed(item.id, !item.reviewed) }) {
                        Text(if (item.reviewed) "Mark unread" else "Mark reviewed")
                    }
                }
            }
        }
    }
}
