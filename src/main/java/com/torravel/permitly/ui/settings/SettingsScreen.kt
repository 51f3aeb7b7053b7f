/*
 * Builds the settings page as one scrolling column of cards that draws from two view models. The
 * theme mode comes from SettingsViewModel and the company profile from CompanyViewModel. Both are
 * read through collectAsState, so every new value re-renders the page. User edits go straight back
 * as method references on those view models, and the text fields display whatever state comes
 * back. A system content picker supplies the logo. Two private helpers draw the profile text
 * fields and the segmented theme control.
 */
package com.torravel.permitly.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.GradientButton
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.ThemeMode
import com.torravel.permitly.ui.theme.PermitlyPrimary
import com.torravel.permitly.ui.theme.PermitlySuccess

/**
 * Settings page with theme choice, company profile for quote PDFs, an admin-only staff card and
 * help links, and the signed-in account with sign out. isAdmin and userRole control separate sections.
 */
@Composable
fun SettingsScreen(
    userEmail: String?,
    userRole: String?,
    isAdmin: Boolean,
    onOpenAdmin: () -> Unit,
    onFeedback: () -> Unit,
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    companyViewModel: CompanyViewModel = hiltViewModel(),
) {
    // Because the selection is read from the view model and not held locally, the highlighted
    // segment changes only after setThemeMode updates this flow.
    val themeMode by settingsViewModel.themeMode.collectAsState()
    // co is a snapshot of the company state. This screen reads its logo, pickedPreview, text
    // fields, loaded, saving, error and message values.
    val co by companyViewModel.state.collectAsState()
    // The launcher is remembered, so recomposition keeps the same registration. GetContent returns
    // a content Uri, or null if the user backs out, and that nullable value is passed on
    // unchanged.
    val pickLogo = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        companyViewModel.onLogoPicked(uri)
    }
    // The muted colour is read once here and reused for every secondary line below.
    val muted = LocalPermitlyExtraColors.current.textMuted

    // verticalScroll comes before padding, so the padding sits inside the scrolled content and
    // scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            text = "Settings",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold,
        )

        // Appearance — the theme toggle
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(text = "Appearance", fontWeight = FontWeight.Bold)
                Text(
                    text = "System follows your phone and switches between day and night automatically.",
                    style = MaterialTheme.typography.bodySmall,
                    color = muted,
                    modifier = Modifier.padding(top = 2.dp, bottom = 12.dp),
                )
                // ThemeSegmented calls this reference with whichever mode the user taps.
                ThemeSegmented(mode = themeMode, onSelect = settingsViewModel::setThemeMode)
            }
        }

        // Company branding — printed on the header of every quote PDF
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(text = "Company profile", fontWeight = FontWeight.Bold)
                Text(
                    text = "Printed on the header of every quote PDF.",
                    style = MaterialTheme.typography.bodySmall,
                    color = muted,
                    modifier = Modifier.padding(top = 2.dp, bottom = 12.dp),
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An unsaved picked image takes precedence over the stored logo, so a new
                    // choice shows at once. When both are null, the placeholder text shows
                    // instead.
                    val preview = co.pickedPreview ?: co.logo
                    Box(
                        modifier = Modifier
                            .size(76.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(LocalPermitlyExtraColors.current.panelAlt),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (preview != null) {
                            // The 72dp image inside the 76dp box leaves a 2dp margin on each side.
                            // ContentScale.Fit keeps the whole logo visible at its own aspect
                            // ratio.
                            Image(
                                bitmap = preview.asImageBitmap(),
                                contentDescription = "Company logo",
                                modifier = Modifier.size(72.dp),
                                contentScale = ContentScale.Fit,
                            )
                        } else {
                            Text(
                                text = "Logo",
                                color = muted,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    Column {
                        TextButton(onClick = { pickLogo.launch("image/*") }) {
                            // The label counts either logo source, so a picked but unsaved image
                            // already reads as Change logo.
                            Text(if (co.logo == null && co.pickedPreview == null) "Choose logo" else "Change logo")
                        }
                        // Remove appears whenever either the preview or the stored logo is
                        // present.
                        if (co.pickedPreview != null || co.logo != null) {
                            TextButton(onClick = { companyViewModel.removeLogo() }) { Text("Remove") }
                        }
                        Text(
                            text = "PNG or JPG, up to 1 MB",
                            style = MaterialTheme.typography.labelSmall,
                            color = muted,
                            modifier = Modifier.padding(start = 12.dp),
                        )
                    }
                }

                // Fields stay disabled until co.loaded is true. Each keystroke sends the whole new
                // string to the view model, and the field shows it only once it flows back through
                // co.
                CompanyField("Company name", co.name, companyViewModel::onName, enabled = co.loaded)
                CompanyField("Address", co.address, companyViewModel::onAddress, enabled = co.loaded)
                CompanyField("Phone", co.phone, companyViewModel::onPhone, enabled = co.loaded, keyboard = KeyboardType.Phone)
                CompanyField("Company email", co.email, companyViewModel::onEmail, enabled = co.loaded, keyboard = KeyboardType.Email)

                // Error and message are independent, so both can appear at the same time. Each one
                // shows only when it is non-null.
                co.error?.let {
                    Text(text = it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
                }
                co.message?.let {
                    Text(text = it, color = PermitlySuccess, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
                }

                Column(modifier = Modifier.padding(top = 12.dp)) {
                    // While saving, the spinner takes the button's place, so the save action
                    // cannot be started twice.
                    if (co.saving) {
                        CircularProgressIndicator()
                    } else {
                        GradientButton(text = "Save company profile", enabled = co.loaded, onClick = companyViewModel::save)
                    }
                }
            }
        }

        // The Staff card exists only when isAdmin is true, whatever userRole says.
        if (isAdmin) {
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(text = "Staff", fontWeight = FontWeight.Bold)
                    Text(
                        text = "Approve payments, manage customers, read feedback.",
                        style = MaterialTheme.typography.bodySmall,
                        color = muted,
                        modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                    )
                    SecondaryButton(text = "Open admin", onClick = onOpenAdmin)
                }
            }
        }

        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(text = "Help & legal", fontWeight = FontWeight.Bold)
                // The role is an exact string match. A null role, or any other value such as
                // ADMIN, gets the feedback button.
                if (userRole != "CLIENT") {
                    Text(
                        text = "We send a screenshot of the current screen along with your message.",
                        style = MaterialTheme.typography.bodySmall,
                        color = muted,
                        modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                    )
                    SecondaryButton(text = "Send feedback to team", onClick = onFeedback)
                } else {
                    Text(
                        text = "Support channel coming soon.",
                        style = MaterialTheme.typography.bodySmall,
                        color = muted,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }
                TextButton(onClick = {}) { Text("Terms") }
                TextButton(onClick = {}) { Text("Privacy") }
            }
        }

        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(text = "Account", fontWeight = FontWeight.Bold)
                // A null email gives an empty line, which keeps the card's spacing unchanged.
                Text(
                    text = userEmail.orEmpty(),
                    style = MaterialTheme.typography.bodySmall,
                    color = muted,
                    modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                )
                // Sign out goes through companyViewModel.
                SecondaryButton(text = "Sign out", onClick = companyViewModel::logout)
            }
        }

        Text(
            text = "Permitly v1.0.1",
            style = MaterialTheme.typography.labelSmall,
            color = muted,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/**
 * Wraps a single-line outlined field. The keyboard type changes only the on-screen keyboard, and
 * nothing here validates the text.
 */
@Composable
private fun CompanyField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    keyboard: KeyboardType = KeyboardType.Text,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        label = { Text(label) },
        singleLine = true,
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = permitlyTextFieldColors(),
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
    )
}

/**
 * Draws one pill-shaped track holding a segment for each ThemeMode. The segment equal to mode is
 * filled, and tapping any segment reports its mode through onSelect.
 */
@Composable
private fun ThemeSegmented(mode: ThemeMode, onSelect: (ThemeMode) -> Unit) {
    val c = LocalPermitlyExtraColors.current
    // A 50 percent corner radius makes both the track and the selected segment fully rounded at
    // any height.
    val shape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(c.panelAlt)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Segments follow the enum's declaration order. weight(1f) gives each segment an equal
        // share, so three modes each take a third of the width less the 4dp gaps.
        for (m in ThemeMode.values()) {
            // Exactly one segment is selected when mode is one of the values, because each
            // constant is compared to it once.
            val selected = m == mode
            val bg = if (selected) PermitlyPrimary else Color.Transparent
            val fg = if (selected) Color.White else MaterialTheme.colorScheme.onSurface
            // The modifier order clips and fills the background before clickable, so the ripple
            // stays inside the pill. Padding comes after, so the tap target includes the 10dp
            // vertical padding.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(bg)
                    .clickable { onSelect(m) }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // This when has no else branch, so adding a ThemeMode constant without a label
                // here stops the code from compiling.
                val label = when (m) {
                    ThemeMode.LIGHT -> "Light (day)"
                    ThemeMode.SYSTEM -> "System"
                    ThemeMode.DARK -> "Dark (night)"
                }
                Text(label, color = fg, style = MaterialTheme.typography.labelLarge, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
            }
        }
    }
}
