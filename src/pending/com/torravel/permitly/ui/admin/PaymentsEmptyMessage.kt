package com.torravel.permitly.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors

/**
 * When all is true, an empty list means there are no payments at all. When it is false, it reads
 * as nothing waiting.
 */
private class PaymentsEmptyMessage(private val all: Boolean) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            if (all) "No payments yet." else "Nothing waiting — all caught up.",
            color = LocalPermitlyExtraColors.current.textMuted,
        )
    }
}
