package palette

import androidx.compose.ui.graphics.Color

/** The fixed colours the withdrawal's Compose screens name. */
object Palette {
    object Base {
        val border = Color(0xFF3A4256)
    }

    object Standard {
        val textColor = Color(0xFFE6E8EE)
    }
}
