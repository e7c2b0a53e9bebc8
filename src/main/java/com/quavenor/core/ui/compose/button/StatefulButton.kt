/*
 * Draws a themed Compose button whose behaviour follows IqButtonState. Colours come from the
 * ButtonTheme's ButtonColors by enabled state, and taps go through clickableButton with a ripple.
 * The content row stays laid out while a spinner covers it during loading. The content colour also
 * reaches the children through LocalContentColor.
 */
package com.quavenor.core.ui.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonColors
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.quavenor.core.ui.compose.clickableButton

/** How a [StatefulButton] looks: its colours by enabled state, its shape and its padding. */
@Immutable
class ButtonTheme(
    val colors: ButtonColors,
    val shape: Shape,
    val contentPadding: PaddingValues,
)

/**
 * A button that follows [state]: tappable (DEFAULT), greyed out and not tappable (DISABLED), or
 * busy (LOADING), when a spinner replaces the content, which keeps its place so the button keeps
 * its size.
 */
@Composable
fun StatefulButton(
    modifier: Modifier = Modifier,
    state: IqButtonState = IqButtonState.DEFAULT,
    theme: ButtonTheme,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    /**
     * Remembered so the same source feeds both the press fade and the ripple across
     * recompositions.
     */
    val interactionSource = remember { MutableInteractionSource() }
    /**
     * LOADING counts as enabled for the colours, so a busy button keeps its normal look; only
     * DISABLED greys it out.
     */
    val enabled = state != IqButtonState.DISABLED
    val loading = state == IqButtonState.LOADING
    val contentColor = theme.colors.contentColor(enabled).value
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        // Clicks are off in both DISABLED and LOADING. The click modifier comes before background
        // and padding, so the tap area and press fade cover the background and the padded content.
        Box(
            modifier = modifier
                .minimumInteractiveComponentSize()
                .clickableButton(
                    enabled = enabled && !loading,
                    rippleEnabled = true,
                    interactionSource = interactionSource,
                    onClick = onClick,
                )
                .background(theme.colors.backgroundColor(enabled).value, theme.shape)
                .semantics { role = Role.Button }
                .padding(theme.contentPadding),
            contentAlignment = Alignment.Center,
        ) {
            // Alpha 0 hides the content but keeps its measured size, so the button does not shrink
            // when the spinner shows.
            Row(
                modifier = Modifier.alpha(if (loading) 0f else 1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
            if (loading) {
                // The spinner uses the content colour, so it matches the text it covers.
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = contentColor)
            }
        }
    }
}
