package ui

import androidx.compose.ui.graphics.Color

/** The theme values the debug screens read, taken from the app's Compose theme ([com.quavenor.core.ui.compose.theme.IqTheme]). */
class IqThemeValues(val colors: ThemeColors) {

    /** The colours the debug screens use: the screen's background and its main text. */
    class ThemeColors(val background: Color, val textPrimary: Color)
}
