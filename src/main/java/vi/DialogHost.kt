package vi

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import uikit.DialogHostScope

/** [uikit.DialogHost] under its other machine-made package. */
@Composable
fun DialogHost(
    title: String? = null,
    onDismiss: (() -> Unit)? = null,
    maxWidth: Dp? = null,
    shape: Shape? = null,
    background: Color? = null,
    content: @Composable DialogHostScope.() -> Unit,
) = uikit.DialogHost(title, onDismiss, maxWidth, shape, background, content)
