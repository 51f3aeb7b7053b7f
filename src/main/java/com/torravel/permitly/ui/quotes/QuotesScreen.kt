package com.torravel.permitly.ui.quotes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.torravel.permitly.core.network.dto.QuoteSummaryDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.SecondaryButton
import com.torravel.permitly.ui.common.permitlyTextFieldColors
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

/**
 * Saved quotes: search, pull to refresh, one page at a time with "Load more" at the end; a row
 * opens its quote or deletes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuotesScreen(
    onOpenQuote: (String) -> Unit,
    viewModel: QuotesViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // The view model outlives the screen while a quote is open, so the list reloads each time it
    // shows again, with the renames and deletes made there.
    LaunchedEffect(Unit) { viewModel.refresh() }
    // The spinner at the top shows only for a reload of a list already on screen; the first load
    // shows its own below.
    PullToRefreshBox(
        isRefreshing = state.loading && state.quotes.isNotEmpty(),
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                Text("Quotes", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
            }
            item {
                OutlinedTextField(
                    value = state.query,
                    onValueChange = viewModel::onQueryChange,
                    placeholder = { Text("Search quotes") },
                    leadingIcon = { Icon(Icons.Filled.Search, null) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = permitlyTextFieldColors(),
                )
            }
            state.error?.let { err ->
                item { Text(err, color = MaterialTheme.colorScheme.error) }
            }
            if (state.loading && state.quotes.isEmpty()) {
                item {
                    Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            } else if (state.quotes.isEmpty() && state.error == null) {
                item {
                    Text(
                        if (state.query.isBlank()) "No saved quotes yet." else "No quotes match \u201C${state.query}\u201D.",
                        color = LocalPermitlyExtraColors.current.textMuted,
                    )
                }
            }
            items(state.quotes, key = { it.id }) { q ->
                QuoteRow(q, onOpen = { onOpenQuote(q.id) }, onDelete = { viewModel.delete(q.id) })
            }
            // A cursor means the server holds a further page.
            if (state.nextCursor != null) {
                item {
                    SecondaryButton("Load more", onClick = viewModel::loadMore, enabled = !state.loading)
                }
            }
        }
    }
}

@Composable
private fun QuoteRow(q: QuoteSummaryDto, onOpen: () -> Unit, onDelete: () -> Unit) {
    GlassCard(Modifier.fillMaxWidth().clickable(onClick = onOpen), cornerRadius = 18.dp) {
        Row(Modifier.padding(start = 14.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(q.name, fontWeight = FontWeight.Bold)
                Text(
                    "${q.originName.shortPlace()} \u2192 ${q.destName.shortPlace()} \u00B7 ${formatIsoDateTime(q.createdAt)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalPermitlyExtraColors.current.textMuted,
                )
            }
            Text(usd(q.total), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete", tint = MaterialTheme.colorScheme.error) }
        }
    }
}
