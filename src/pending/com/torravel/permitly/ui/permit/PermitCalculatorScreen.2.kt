package com.torravel.permitly.ui.permit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torravel.permitly.core.network.dto.GeocodeResultDto
import com.torravel.permitly.ui.common.GlassCard
import com.torravel.permitly.ui.common.permitlyTextFieldColors

private val fieldShape = RoundedCornerShape(14.dp)

/**
 * Picking a suggestion only reports it through onSelect. The list hides once the caller sets
 * stop.selected.
 */
@Composable
fun StopSearchField(
    label: String,
    stop: StopUi,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onSelect: (GeocodeResultDto) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The field shows only stop.query, so typing has no visible effect unless the caller feeds
        // onQueryChange back into the state.
        OutlinedTextField(
            value = stop.query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            singleLine = true,
            shape = fieldShape,
            colors = permitlyTextFieldColors(),
            trailingIcon = {
                IconButton(onClick = onSearch) {
                    // Order sets priority: a running search shows the spinner even when a stop is
                    // already selected. The button calls onSearch whichever icon is shown.
                    when {
                        stop.searching -> CircularProgressIndicator(
                            Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                        )
                        stop.selected != null ->
                            Icon(Icons.Filled.CheckCircle, contentDescription = "Selected")
                        else -> Icon(Icons.Filled.Search, contentDescription = "Search")
                    }
                }
            },
        )
        // Up to six suggestions, shown until one has been picked.
        if (stop.results.isNotEmpty() && stop.selected == null) {
            GlassCard(Modifier.fillMaxWidth().padding(top = 4.dp), cornerRadius = 16.dp) {
                Column {
                    stop.results.take(6).forEachIndexed { i, g ->
                        Text(
                            text = g.name,
                            modifier = Modifier.fillMaxWidth().clickable { onSelect(g) }.padding(12.dp),
                        )
                        // Dividers go only between rows, counted against the capped list: ten
                        // results give six rows and five dividers, three results give two.
                        if (i < stop.results.take(6).lastIndex) HorizontalDivider()
                    }
                }
            }
        }
    }
}
