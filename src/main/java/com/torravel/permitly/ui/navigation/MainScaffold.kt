/*
 * The app's root screen, a Compose Scaffold with a bottom navigation bar built from the Dest
 * entries and a body chosen from a few pieces of local state. An open quote detail takes priority,
 * then the staff-only admin screen, then the selected tab. Child screens never navigate on their
 * own: they get callbacks that set this state, and back presses unwind the detail and admin
 * overlays first. The calculator tab holds its own switcher between the permit and rate tools.
 */
package com.torravel.permitly.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.ui.admin.AdminScreen
import com.torravel.permitly.ui.common.GradientWordmark
import com.torravel.permitly.ui.dashboard.DashboardScreen
import com.torravel.permitly.ui.feedback.FeedbackDialog
import com.torravel.permitly.ui.permit.PermitCalculatorScreen
import com.torravel.permitly.ui.quotes.QuoteDetailScreen
import com.torravel.permitly.ui.quotes.QuotesScreen
import com.torravel.permitly.ui.rate.RateCalculatorScreen
import com.torravel.permitly.ui.settings.SettingsScreen
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyPrimary
import com.torravel.permitly.ui.upgrade.UpgradeScreen

@Composable
fun MainScaffold(
    viewModel: MainScaffoldViewModel = hiltViewModel(),
) {
    // Collected session state; when it is null, isStaff is false and Settings gets null email and
    // role.
    val session by viewModel.session.collectAsState()
    // An exact string match, so any other role value, or no session, hides the admin screen.
    val isStaff = session?.role == "STAFF"
    var selected by rememberSaveable { mutableStateOf(Dest.CALCULATOR) }
    // Holds the id of the quote being viewed; while it is non-null the detail screen covers
    // whatever tab is selected.
    var openQuote by rememberSaveable { mutableStateOf<String?>(null) }
    var admin by rememberSaveable { mutableStateOf(false) }
    // Plain remember rather than rememberSaveable, so the feedback flag is not restored after the
    // activity is recreated.
    var feedback by remember { mutableStateOf(false) }

    // Back closes an open detail screen before leaving the app.
    BackHandler(enabled = openQuote != null) { openQuote = null }
    // Both back handlers are never enabled together: a quote detail is closed first, then admin.
    BackHandler(enabled = admin && openQuote == null) { admin = false }

    Scaffold(
        containerColor = Color.Transparent,
        bottomBar = {
            NavigationBar(containerColor = LocalPermitlyExtraColors.current.glass.copy(alpha = 0.92f)) {
                // Any tab tap, even on the current tab, clears openQuote and admin, so the bar
                // always returns to a plain tab screen.
                Dest.entries.forEach { dest ->
                    NavigationBarItem(
                        selected = selected == dest,
                        onClick = {
                            selected = dest
                            openQuote = null
                            admin = false
                        },
                        icon = { Icon(if (selected == dest) dest.icon else dest.iconOff, contentDescription = dest.label) },
                        label = { Text(dest.label) },
                    )
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            when {
                // The branch only runs when openQuote is non-null, which is what the !! relies on;
                // onBack clears only the id, so the opener's tab stays selected.
                openQuote != null -> QuoteDetailScreen(openQuote!!, onBack = { openQuote = null })
                // Needs both the flag and the staff role; if the role is lost, the flag stays set
                // but the selected tab shows instead.
                admin && isStaff -> AdminScreen(onBack = { admin = false })
                else -> when (selected) {
                    // Opening a quote here also selects QUOTES, so closing the detail lands on the
                    // quotes list and not back on the calculator.
                    Dest.CALCULATOR -> CalculatorScreen { id ->
                        openQuote = id
                        selected = Dest.QUOTES
                    }
                    Dest.DASHBOARD -> DashboardScreen(
                        onOpenQuote = { id ->
                            openQuote = id
                            selected = Dest.QUOTES
                        },
                        onNewCalculation = { selected = Dest.CALCULATOR },
                        onUpgrade = { selected = Dest.UPGRADE },
                    )
                    // Already on QUOTES, so only the id needs setting.
                    Dest.QUOTES -> QuotesScreen(onOpenQuote = { openQuote = it })
                    Dest.UPGRADE -> UpgradeScreen()
                    Dest.SETTINGS -> SettingsScreen(
                        userEmail = session?.email,
                        userRole = session?.role,
                        isAdmin = isStaff,
                        onOpenAdmin = { admin = true },
                        onFeedback = { feedback = true },
                    )
                }
            }
        }
    }

    // Drawn after the Scaffold, so the dialog sits over any screen or overlay.
    if (feedback) FeedbackDialog(onDismiss = { feedback = false })
}

/** The CALCULATOR tab: a segmented switcher between the two quoting tools. */
@Composable
private fun CalculatorScreen(onOpenQuote: (String) -> Unit) {
    // Index into the two labels below: 0 is the permit calculator, 1 the rate calculator.
    var tab by rememberSaveable { mutableStateOf(0) }
    val extra = LocalPermitlyExtraColors.current
    // A 50 percent corner radius rounds the ends fully at any height, giving the pill shape.
    val pill = RoundedCornerShape(percent = 50)

    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) { GradientWordmark(sizeSp = 22.sp) }

        // The clip, then the background, then the inner 4dp padding leave a visible track around
        // the segments.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(pill)
                .background(extra.panelAlt)
                .padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The list position is what gets stored in tab, so reordering these labels would swap
            // which calculator each one opens.
            listOf("Permit calculator", "Rate calculator").forEachIndexed { index, label ->
                val active = tab == index
                // Equal weights give both segments the same width.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(pill)
                        .background(if (active) PermitlyPrimary else Color.Transparent)
                        .clickable { tab = index }
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = label,
                        color = if (active) Color.White else MaterialTheme.colorScheme.onSurface,
                        fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }

        // Weight 1 gives this box all the height left after the two header rows.
        Box(Modifier.weight(1f).padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
            // Any tab value other than 0 shows the rate calculator; both tools get the same
            // callback, which opens the quote and selects QUOTES.
            if (tab == 0) PermitCalculatorScreen(onOpenQuote) else RateCalculatorScreen(onOpenQuote)
        }
    }
}
