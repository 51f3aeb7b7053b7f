package com.torravel.permitly.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.torravel.permitly.core.network.dto.CustomerDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

/**
 * Renders one customer card for a lazy list row. Every callback receives the customer id first.
 */
private class CustomersListItem(
    private val items: List<CustomerDto>,
    private val selectedTier: Map<String, String>,
    private val onActivate: (String) -> Unit,
    private val onSetStatus: (userId: String, status: String, notes: String?) -> Unit,
    private val onTier: (String, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this throws.
        val c = items[i]

        // Menu open state belongs to this row only and resets when the row leaves composition.
        var tierMenu by remember { mutableStateOf(false) }

        // Rows with no chosen tier show "30d", matching the first menu option.
        val tier = selectedTier[c.id] ?: "30d"

        GlassCard(modifier = Modifier.fillMaxWidth(), cornerRadius = 20.dp) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(text = c.email, fontWeight = FontWeight.SemiBold)

                // When there is no status data, the row shows TRIAL with zero free calcs used.
                val status = c.customerStatus?.status ?: "TRIAL"

                val used = c.customerStatus?.trialCalcsUsed ?: 0

                val quotes = c.count.quotes

                // Keeps only the first 10 characters of expiresAt. With no expiry, nothing is
                // added to the line.
                val expires =
                    c.customerStatus?.expiresAt?.let { " \u00B7 expires ${it.take(10)}" } ?: ""

                Text(
                    text = "$status \u00B7 free used $used \u00B7 quotes $quotes$expires",
                    color = LocalPermitlyExtraColors.current.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )

                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // A keyless remember is enough here because the lambda only writes this row's
                    // tierMenu state.
                    val onClick = remember {
                        { tierMenu = true }
                    }

                    TextButton(onClick = onClick) {
                        Text("Tier: $tier")
                    }

                    val onDismissRequest = remember {
                        { tierMenu = false }
                    }

                    DropdownMenu(
                        expanded = tierMenu,
                        onDismissRequest = onDismissRequest
                    ) {
                        // Each choice reports its tier code and closes the menu. The button label
                        // comes from selectedTier, so it changes only once the caller updates that
                        // map.
                        DropdownMenuItem(
                            text = { Text("30 days") },
                            onClick = {
                                onTier(c.id, "30d")
                                tierMenu = false
                            }
                        )
                        DropdownMenuItem(
                            text = { Text("90 days") },
                            onClick = {
                                onTier(c.id, "90d")
                                tierMenu = false
                            }
                        )
                        DropdownMenuItem(
                            text = { Text("1 year") },
                            onClick = {
                                onTier(c.id, "1y")
                                tierMenu = false
                            }
                        )
                        DropdownMenuItem(
                            text = { Text("Lifetime") },
                            onClick = {
                                onTier(c.id, "life")
                                tierMenu = false
                            }
                        )
                    }

                    // Keyed on the callback and the customer, so a reused or updated row never
                    // acts on a stale id.
                    val onClick6 = remember(onActivate, c) {
                        { onActivate(c.id) }
                    }

                    TextButton(onClick = onClick6) { Text("Activate 30d") }

                    // Forces ACTIVE and sends no notes.
                    val onClick7 = remember(onSetStatus, c) {
                        {
                            onSetStatus(
                                c.id,
                                "ACTIVE",
                                null,
                            )
                        }
                    }

                    TextButton(onClick = onClick7) { Text("Force Active") }

                    // Puts the customer back to TRIAL and sends no notes.
                    val onClick8 = remember(onSetStatus, c) {
                        {
                            onSetStatus(
                                c.id,
                                "TRIAL",
                                null,
                            )
                        }
                    }

                    TextButton(onClick = onClick8) { Text("Reset trial") }
                }
            }
        }
    }
}
