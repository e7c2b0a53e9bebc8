package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.quavenor.R

/** The design system's colours for Compose panels. */
object ThemeColors {
    object Default {
        @Composable
        fun borderColor(): Color = colorResource(R.color.border_primary_1_default)
    }
}
