package dialog

import androidx.compose.runtime.Composable
import uikit.DialogHostScope

/** [uikit.DialogHost] under the machine-made package its callers import. */
@Composable
fun DialogHost(content: @Composable DialogHostScope.() -> Unit) = uikit.DialogHost(content = content)
