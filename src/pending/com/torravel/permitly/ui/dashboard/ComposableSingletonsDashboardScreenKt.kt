package com.torravel.permitly.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Fixed dashboard list items, each held once as a shared lambda; they read no state, so every
 * caller reuses the same instance.
 */
object ComposableSingletonsDashboardScreenKt {
  // Dashboard header
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    Text(text = "Dashboard", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
  }

  // Loading indicator
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    CircularProgressIndicator()
  }

  // Recent quotes section header
  internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
    Text(text = "Recent quotes", fontWeight = FontWeight.Bold)
  }
}
