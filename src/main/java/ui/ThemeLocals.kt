package ui

import androidx.compose.runtime.staticCompositionLocalOf
import com.quavenor.core.ui.compose.theme.IqPalette

/** The composition locals of the debug screens' theme: by default the app's palette ([IqPalette]). */
object ThemeLocals {
    val iqTheme = staticCompositionLocalOf {
        val palette = IqPalette()
        IqThemeValues(IqThemeValues.ThemeColors(palette.surface, palette.textPrimary))
    }
}
