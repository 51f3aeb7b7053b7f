/*
 * Shows a Compose alert dialog for sending feedback, with a category, an optional 1–5 star rating,
 * a message, an optional email and an optional screenshot. Each edit goes to FeedbackViewModel,
 * which holds the form in uiState, and the dialog redraws from that state. Submit passes the
 * Android context to the view model. When state.submitted turns true, the form is replaced by a
 * thank-you text and a lone Close button. Only the dropdown's open flag lives in the composable
 * itself.
 */
package com.torravel.permitly.ui.feedback

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The opt-in is needed for the experimental ExposedDropdownMenuBox API. Outside taps, Cancel and
 * Close all call onDismiss, and the dialog never hides itself, so the caller must drop it from
 * composition. The default view model comes from Hilt, scoped to the nearest ViewModelStoreOwner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackDialog(
    onDismiss: () -> Unit,
    viewModel: FeedbackViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the dialog on every uiState emission, so every field read below
    // always shows the latest view-model value.
    val state by viewModel.uiState.collectAsState()
    // Each opening starts from an empty form; "Thanks!" stays until the dialog closes.
    LaunchedEffect(viewModel) { viewModel.reset() }
    // The context is read here, during composition, because the Submit onClick lambda is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    // Held with remember, not rememberSaveable, so the menu closes again after a configuration
    // change.
    var categoryExpanded by remember { mutableStateOf(false) }
    // The launcher is registered unconditionally during composition, as the activity-result API
    // requires. GetContent yields a content Uri, or null when the user backs out, and either value
    // is passed straight on.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onScreenshotPicked(uri)
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (state.submitted) "Thanks!" else "Send Feedback") },
        text = {
            if (state.submitted) {
                Text("Your feedback was submitted. We appreciate it!")
            } else {
                // The fixed 420dp height with scrolling keeps the dialog's size steady when the
                // error line appears or the message grows long.
                Column(modifier = Modifier.height(420.dp).verticalScroll(rememberScrollState())) {
                    Text("Found a bug? Have an idea? Let us know.", style = MaterialTheme.typography.bodySmall)
                    ExposedDropdownMenuBox(
                        expanded = categoryExpanded,
                        onExpandedChange = { categoryExpanded = it },
                        modifier = Modifier.padding(top = 12.dp),
                    ) {
                        // This field is read-only and ignores typing, and menuAnchor makes taps on
                        // it toggle the menu. state.category must match the first value of some
                        // FEEDBACK_CATEGORIES pair, or first throws NoSuchElementException.
                        OutlinedTextField(
                            value = FEEDBACK_CATEGORIES.first { it.first == state.category }.second,
                            onValueChange = {},
                            readOnly = true,
                            label = { Text("Category") },
                            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = categoryExpanded) },
                            modifier = Modifier.menuAnchor().fillMaxWidth(),
                        )
                        ExposedDropdownMenu(
                            expanded = categoryExpanded,
                            onDismissRequest = { categoryExpanded = false },
                        ) {
                            // There is one item per FEEDBACK_CATEGORIES pair, listed in
                            // declaration order.
                            FEEDBACK_CATEGORIES.forEach { (c, label) ->
                                DropdownMenuItem(
                                    text = { Text(label) },
                                    onClick = {
                                        viewModel.onCategoryChange(c)
                                        categoryExpanded = false
                                    },
                                )
                            }
                        }
                    }
                    Text(
                        "Rating (optional)",
                        modifier = Modifier.padding(top = 12.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Row(verticalAlignment = Alignment.Top) {
                        (1..5).forEach { n ->
                            IconButton(onClick = { viewModel.onRatingChange(if (state.rating == n) 0 else n) }) {
                                Icon(
                                    Icons.Outlined.Star,
                                    contentDescription = "Rating $n",
                                    tint = if (n <= state.rating) {
                                        MaterialTheme.colorScheme.primary
                                    } else {
                                        MaterialTheme.colorScheme.onSurfaceVariant
                                    },
                                )
                            }
                        }
                    }
                    // The asterisk marks the message as required, but no check happens here. Any
                    // rejection comes back as state.error, which is shown below.
                    OutlinedTextField(
                        value = state.message,
                        onValueChange = viewModel::onMessageChange,
                        label = { Text("Message *") },
                        minLines = 3,
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    )
                    OutlinedTextField(
                        value = state.email,
                        onValueChange = viewModel::onEmailChange,
                        label = { Text("Email (optional, for follow-up)") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    )
                    OutlinedButton(
                        onClick = { picker.launch("image/*") },
                        modifier = Modifier.padding(top = 12.dp),
                    ) {
                        Icon(Icons.Outlined.AttachFile, contentDescription = null)
                        // Only the last path segment of the picked Uri is shown; the prompt
                        // returns whenever screenshotUri is null.
                        Text(state.screenshotUri?.lastPathSegment ?: "Attach screenshot")
                    }
                    state.error?.let {
                        Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
                    }
                }
            }
        },
        confirmButton = {
            if (state.submitted) {
                TextButton(onClick = onDismiss) { Text("Close") }
            } else {
                // The button is disabled while isSubmitting is true, so repeated taps cannot start
                // a second submit. A spinner replaces the label for that time.
                Button(onClick = { viewModel.submit(context) }, enabled = !state.isSubmitting) {
                    if (state.isSubmitting) {
                        CircularProgressIndicator(modifier = Modifier.height(18.dp), strokeWidth = 2.dp)
                    } else {
                        Text("Submit")
                    }
                }
            }
        },
        dismissButton = {
            if (!state.submitted) {
                // Cancel is hidden after success, which leaves Close as the only action, and both
                // of them call onDismiss.
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        },
    )
}
