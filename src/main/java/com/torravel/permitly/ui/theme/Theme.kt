/*
 * Sets up the app's colors: fixed brand colors, a light and a dark palette, and the PermitlyTheme
 * composable that picks one palette from a dark flag. Each mode pairs a Material color scheme with
 * a set of extra colors published through a composition local. Screens read standard roles from
 * MaterialTheme and the extra ones from LocalPermitlyExtraColors.
 */
package com.torravel.permitly.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Brand and status colors shared by both schemes; each hex value is ARGB, with alpha in the
 * leading byte.
 */
val PermitlyPrimary = Color(0xFF2F6BFF)
val PermitlyPrimaryStrong = Color(0xFF1F54D6)
val PermitlyAccent = Color(0xFF6F9BFF)
val PermitlySecondary = Color(0xFF22C55E)
val PermitlyOnPrimary = Color(0xFFFFFFFF)
val PermitlyDanger = Color(0xFFEF4444)
val PermitlyWarning = Color(0xFFF59E0B)
val PermitlySuccess = Color(0xFF22C55E)
val PermitlyInfo = Color(0xFF0EA5E9)
val PermitlyBrandRust = Color(0xFFC2410C)

// Light palette
val PermitlyVoidLight = Color(0xFFE7EDF7)
val PermitlyPanelLight = Color(0xFFFFFFFF)
val PermitlyPanelAltLight = Color(0xFFEDF2FA)
val PermitlyBorderLight = Color(0xFFD5DCE8)
val PermitlyTextPrimaryLight = Color(0xFF0D1A33)
val PermitlyTextMutedLight = Color(0xFF51617F)
/**
 * A leading byte below FF makes these colors translucent, so whatever lies behind shows through.
 */
val PermitlyGlassLight = Color(0xB0FFFFFF)
val PermitlyGlassBorderLight = Color(0xEBFFFFFF)

// Dark palette
val PermitlyVoidDark = Color(0xFF060A13)
val PermitlyPanelDark = Color(0xFF0E1626)
val PermitlyPanelAltDark = Color(0xFF141E33)
val PermitlyBorderDark = Color(0x17FFFFFF)
val PermitlyTextPrimaryDark = Color(0xFFE8EEFC)
val PermitlyTextMutedDark = Color(0xFF8A97B2)
val PermitlyGlassDark = Color(0xA3111A2C)
val PermitlyGlassBorderDark = Color(0x17FFFFFF)

/**
 * Arguments are positional, so their order must match PermitlyExtraColors' parameter order; only
 * the last value differs in kind between the light and dark sets.
 */
val LightExtraColors = PermitlyExtraColors(
    PermitlyVoidLight,
    PermitlyPanelAltLight,
    PermitlyGlassLight,
    PermitlyGlassBorderLight,
    PermitlyTextMutedLight,
    false
)

val DarkExtraColors = PermitlyExtraColors(
    PermitlyVoidDark,
    PermitlyPanelAltDark,
    PermitlyGlassDark,
    PermitlyGlassBorderDark,
    PermitlyTextMutedDark,
    true
)

/**
 * Outside PermitlyTheme this falls back to LightExtraColors. Because it is static, changing the
 * provided value recomposes the whole subtree instead of only the readers.
 */
val LocalPermitlyExtraColors = staticCompositionLocalOf { LightExtraColors }

/**
 * Any role not set here keeps lightColorScheme's default; outline and outlineVariant share one
 * border color.
 */
private val LightScheme = lightColorScheme(
    primary = PermitlyPrimary,
    onPrimary = PermitlyOnPrimary,
    secondary = PermitlySecondary,
    tertiary = PermitlyAccent,
    background = PermitlyVoidLight,
    surface = PermitlyPanelLight,
    surfaceVariant = PermitlyPanelAltLight,
    outline = PermitlyBorderLight,
    outlineVariant = PermitlyBorderLight,
    onBackground = PermitlyTextPrimaryLight,
    onSurface = PermitlyTextPrimaryLight,
    onSurfaceVariant = PermitlyTextMutedLight,
    error = PermitlyDanger,
    primaryContainer = Color(0xFFDCE7FF),
    onPrimaryContainer = PermitlyTextPrimaryLight,
    surfaceContainer = PermitlyPanelLight,
    surfaceContainerHigh = PermitlyPanelLight
)

/**
 * Outlines use an opaque color here, not the translucent PermitlyBorderDark.
 */
private val DarkScheme = darkColorScheme(
    primary = PermitlyPrimary,
    onPrimary = PermitlyOnPrimary,
    secondary = PermitlySecondary,
    tertiary = PermitlyAccent,
    background = PermitlyVoidDark,
    surface = PermitlyPanelDark,
    surfaceVariant = PermitlyPanelAltDark,
    outline = Color(0xFF26324B),
    outlineVariant = Color(0xFF26324B),
    onBackground = PermitlyTextPrimaryDark,
    onSurface = PermitlyTextPrimaryDark,
    onSurfaceVariant = PermitlyTextMutedDark,
    error = PermitlyDanger,
    primaryContainer = Color(0xFF1B3A86),
    onPrimaryContainer = PermitlyTextPrimaryDark,
    surfaceContainer = PermitlyPanelDark,
    surfaceContainerHigh = PermitlyPanelAltDark
)

/**
 * darkTheme follows the system setting unless the caller passes an explicit value.
 */
@Composable
fun PermitlyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val scheme = if (darkTheme) DarkScheme else LightScheme
    // Both choices use the same flag, so the Material scheme and the extra colors always come from
    // the same mode.
    val extra = if (darkTheme) DarkExtraColors else LightExtraColors
    CompositionLocalProvider(LocalPermitlyExtraColors provides extra) {
        // The inner provider sits inside MaterialTheme, so its LocalContentColor of onBackground
        // is what content sees; text and icons without an explicit color get the primary text
        // color.
        MaterialTheme(
            colorScheme = scheme,
            content = {
                CompositionLocalProvider(
                    LocalContentColor provides scheme.onBackground,
                    content = content
                )
            }
        )
    }
}
