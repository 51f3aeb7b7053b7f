package com.torravel.permitly.ui.permit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import com.torravel.permitly.ui.common.permitlyChipColors

class PoiToggleRowItem(
    private val items: List<Map.Entry<String, String>>,
    private val active: Set<String>,
    private val onToggle: (String) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var changedFlags = changed
        // The caller's flags say what it knows about scope (bits 6) and index (bits 48). When a
        // pair is zero the composer is asked, and 4 or 32 marks changed while 2 or 16 marks
        // unchanged.
        if (changed and 6 == 0) {
            changedFlags =
                changedFlags or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            changedFlags =
                changedFlags or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when both parameters are unchanged and the composer allows skipping.
        if (changedFlags and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    changedFlags,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // index must lie within items, otherwise this throws.
            val pair = items[index]
            composer.startReplaceGroup(2040988027)
            val category = pair.key
            val label = pair.value
            val selected = active.contains(category)
            val colors: SelectableChipColors = permitlyChipColors(composer, 0)
            composer.startReplaceGroup(758576382)
            // The click handler is rebuilt only when onToggle or category changes, so an unchanged
            // row keeps the same onClick instance.
            val invalid =
                composer.changed(onToggle) or composer.changed(category)
            var remembered = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, as on a row's first composition.
            if (invalid || remembered === Composer.Empty) {
                remembered = PoiToggleRowToggle(onToggle, category)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            FilterChip(
                selected = selected,
                onClick = onClick,
                label = rememberComposableLambda(
                    730158780,
                    true,
                    PoiToggleRowLabel(label),
                    composer,
                    54,
                ),
                modifier = null,
                enabled = false,
                leadingIcon = null,
                trailingIcon = null,
                shape = null,
                colors = colors,
                elevation = null,
                border = null,
                interactionSource = null,
                composer,
                384,
                0,
                3832,
            )
            // Matches the group started before reading pair; every start needs its end.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
