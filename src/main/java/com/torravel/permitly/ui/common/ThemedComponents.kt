/*
 * Shared Compose building blocks that give screens one look: color sets for text fields and filter
 * chips, a translucent glass panel, a gradient primary button, a flat secondary button, and a logo
 * badge drawn on a Canvas. Colors come from three places: the Material color scheme, fixed palette
 * constants, and LocalPermitlyExtraColors.current, which is read during composition and so follows
 * whatever extra colors the surrounding theme provides. GradientWordmark builds on LogoBadge and
 * sizes the badge from its text size.
 */
package com.torravel.permitly.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torravel.permitly.ui.theme.LocalPermitlyExtraColors
import com.torravel.permitly.ui.theme.PermitlyAccent
import com.torravel.permitly.ui.theme.PermitlyPrimary
import com.torravel.permitly.ui.theme.PermitlyPrimaryStrong

/**
 * The container is surfaceVariant whether focused or not, so focus only changes the border
 * (primary instead of outline). The cursor uses primary.
 */
@Composable
fun permitlyTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
    unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
    focusedBorderColor = PermitlyPrimary,
    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
    cursorColor = PermitlyPrimary,
)

/**
 * A translucent glass panel with a hairline border. The caller's modifier sizes the card; the
 * content stacks in a column and brings its own padding.
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 24.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape drives both the clip and the border, so the hairline follows the rounded corners.
    // The clip comes before background, which keeps the translucent fill inside the corners.
    val shape = RoundedCornerShape(cornerRadius)
    val extra = LocalPermitlyExtraColors.current
    Column(
        modifier
            .clip(shape)
            .background(extra.glass)
            .border(1.dp, extra.glassBorder, shape),
        content = content,
    )
}

/**
 * fillMaxWidth and the fixed 52 dp height are chained after the caller's modifier, so the button
 * fills whatever width the caller's own constraints leave.
 */
@Composable
fun GradientButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val shape = RoundedCornerShape(18.dp)
    Box(
        modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(shape)
            .background(
                if (enabled) {
                    // Enabled buttons get a top-to-bottom gradient from a light blue into
                    // PermitlyPrimaryStrong.
                    Brush.verticalGradient(listOf(Color(0xFF4F82FF), PermitlyPrimaryStrong))
                } else {
                    // When disabled, only the fill turns grey. The label stays white, and
                    // clickable with enabled false ignores taps.
                    Brush.verticalGradient(listOf(Color(0xFF8A97B2), Color(0xFF6B7791)))
                },
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The panelAlt fill is the same in both states. Only the label color changes, to textMuted, when
 * the button is disabled.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val shape = RoundedCornerShape(18.dp)
    val extra = LocalPermitlyExtraColors.current
    Box(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(shape)
            .background(extra.panelAlt)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (enabled) MaterialTheme.colorScheme.onSurface else extra.textMuted,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun LogoBadge(sizeDp: Dp = 44.dp) {
    // Only the width is read, and it is used for both sides. Both the rounded square and the glyph
    // grid therefore assume a square canvas.
    Canvas(Modifier.size(sizeDp)) {
        val w = size.width
        val gradient = Brush.linearGradient(
            colors = listOf(PermitlyAccent, PermitlyPrimaryStrong),
            start = Offset.Zero,
            end = Offset(w, w),
        )
        // The corner radius is 0.29 of the side. At the default 44 dp that is about 12.8 dp.
        drawRoundRect(
            brush = gradient,
            size = Size(w, w),
            cornerRadius = CornerRadius(w * 0.29f, w * 0.29f),
        )
        // Stylized "P" laid out on a 48-unit grid, scaled to the badge size.
        val scaleF = w / 48f
        // In grid units, the stem runs up from (17,35) to (17,13), then goes right to (26.5,13).
        // The arc's oval spans x 19–34 and y 13–28, with center (26.5,20.5) and radius 7.5. At
        // −90° the arc starts at its top point, (26.5,13), which is exactly where the line ends,
        // so forceMoveTo false keeps one continuous stroke. A 180° sweep brings it to (26.5,28),
        // and the last line closes the bowl back at the stem.
        val path = Path().apply {
            moveTo(17f * scaleF, 35f * scaleF)
            lineTo(17f * scaleF, 13f * scaleF)
            lineTo(26.5f * scaleF, 13f * scaleF)
            arcTo(
                rect = Rect(Offset(19f * scaleF, 13f * scaleF), Offset(34f * scaleF, 28f * scaleF)),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false,
            )
            lineTo(17f * scaleF, 28f * scaleF)
        }
        // The stroke is 4.5 grid units wide, which is about 4.1 dp on a 44 dp badge. Round caps
        // and joins soften the stem ends and the bowl corners.
        drawPath(
            path = path,
            color = Color.White,
            style = Stroke(width = 4.5f * scaleF, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}

@Composable
fun GradientWordmark(text: String = "Permitly", sizeSp: TextUnit = 28.sp) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The raw sp number is turned into dp at 1.4×, so the default 28 sp gives a 39.2 dp badge.
        // The badge ignores the user's font scale, while the text follows it.
        LogoBadge(sizeDp = (sizeSp.value * 1.4f).dp)
        Spacer(Modifier.width(10.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = sizeSp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}

/**
 * Only the selected state is overridden, with a primary container at 18% alpha and a primary
 * label. Every other state keeps the FilterChipDefaults colors.
 */
@Composable
fun permitlyChipColors(): SelectableChipColors = FilterChipDefaults.filterChipColors(
    selectedContainerColor = PermitlyPrimary.copy(alpha = 0.18f),
    selectedLabelColor = PermitlyPrimary,
)
