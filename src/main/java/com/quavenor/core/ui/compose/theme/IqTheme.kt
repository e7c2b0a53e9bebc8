/*
 * Defines the dark palette, the dialog dimming, and IqTheme, which provides both to its content
 * through LocalIqColors. It also maps the palette onto Material's dark colours, so IqTheme.colors
 * and MaterialTheme read the same values. IqTheme.colors sees the given colours only inside the
 * content of an IqTheme call; elsewhere it returns the defaults.
 */
package com.quavenor.core.ui.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The colours of the app's dark trading theme. */
@Immutable
data class IqPalette(
    val surface: Color = Color(0xFF1B2130),
    val surfaceSelected: Color = Color(0xFF2B3448),
    val textPrimary: Color = Color(0xFFFFFFFF),
    val iconPrimary: Color = Color(0xFFFFFFFF),
    val accent: Color = Color(0xFF3D8BFF),
    val negative: Color = Color(0xFFE0433B),
    val border: Color = Color(0xFF3A4458),
    val tooltipBackground: Color = Color(0xFF3A4458),
)

/** The dimming behind dialogs. */
@Immutable
data class IqOverlay(val background: Color = Color(0x99000000))

@Immutable
data class IqColors(val palette: IqPalette = IqPalette(), val overlay: IqOverlay = IqOverlay())

/**
 * As a static local, a change to the provided colours recomposes all of the provided content, not
 * only its readers. With no provider, it falls back to the default IqColors.
 */
val LocalIqColors = staticCompositionLocalOf { IqColors() }

/** The app's Compose theme: `IqTheme { … }` gives the content its colours; `IqTheme.colors` reads them. */
object IqTheme {
    val colors: IqColors
        @Composable get() = LocalIqColors.current

    @Composable
    operator fun invoke(colors: IqColors = IqColors(), content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalIqColors provides colors) {
            // Material components in the content draw with accent as primary, and with textPrimary
            // on both background and surface.
            MaterialTheme(
                colors = darkColors(
                    primary = colors.palette.accent,
                    background = colors.palette.surface,
                    surface = colors.palette.surface,
                    error = colors.palette.negative,
                    onBackground = colors.palette.textPrimary,
                    onSurface = colors.palette.textPrimary,
                ),
                content = content,
            )
        }
    }
}
