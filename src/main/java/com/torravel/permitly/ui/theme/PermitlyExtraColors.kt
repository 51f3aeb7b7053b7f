package com.torravel.permitly.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Theme-aware colors that the Material 3 ColorScheme doesn't cover:
 * glass panel surfaces and a "void" background.
 */
data class PermitlyExtraColors(
    val voidBg: Color,
    val panelAlt: Color,
    val glass: Color,
    val glassBorder: Color,
    val textMuted: Color,
    val isDark: Boolean,
)
