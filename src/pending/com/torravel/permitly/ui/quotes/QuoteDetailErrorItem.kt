package com.torravel.permitly.ui.quotes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal class QuoteDetailErrorItem(
    private val text: String,
) {
    /**
     * Shows the given error text in the theme's error colour.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(text, color = MaterialTheme.colorScheme.error)
    }
}
