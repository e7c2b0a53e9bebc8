/*
 * Wraps the Material 3 button as the main action button, with colours that default to the theme's
 * accent and primary text, and adds a fixed OK label for a thank-you button.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.quavenor.R
import com.quavenor.core.ui.compose.theme.IqTheme

/** The screen's main action button. */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = PrimaryButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) {
    // Every argument is passed straight through; the caller supplies the label as content, which
    // runs in the button's row scope.
    Button(onClick = onClick, modifier = modifier, colors = colors, content = content)
}

/** The main action's colours: the theme's accent under its primary text. */
object PrimaryButtonDefaults {
    /**
     * This is composable because it reads the theme's colours, so it can only be called during
     * composition.
     */
    @Composable
    fun colors(): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = IqTheme.colors.palette.accent,
        contentColor = IqTheme.colors.palette.textPrimary,
    )
}

/** The fixed content of [ThankYouContent]'s button. */
object ThankYouContentSingletons {
    val buttonContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.ok)) }
}
