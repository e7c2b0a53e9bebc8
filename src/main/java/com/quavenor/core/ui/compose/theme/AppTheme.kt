/*
 * Adapts the IqTheme colours to the older screens' AppColors, and supplies fixed default text
 * styles.
 */
package com.quavenor.core.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class AppColors(
    val background: Color = Color(0xFF1B2130),
    val error: Color = Color(0xFFE0433B),
)

@Immutable
data class AppTypography(
    val bodyText: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val buttonText: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
)

/** Colours and text styles of the older Compose screens. */
object AppTheme {
    val colors: AppColors
        /**
         * Built on each read from the IqColors of the enclosing IqTheme, so background follows
         * palette.surface and error follows palette.negative; with no enclosing IqTheme, the
         * LocalIqColors defaults are used.
         */
        @Composable get() = AppColors(background = IqTheme.colors.palette.surface, error = IqTheme.colors.palette.negative)

    val typography: AppTypography
        @Composable get() = appTypography()
}

/**
 * Returns the defaults on each call, e.g. body text at 14sp on 20sp lines.
 */
@Composable
fun appTypography(): AppTypography = AppTypography()
