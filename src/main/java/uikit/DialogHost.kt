/*
 * Draws a full-screen dimmed Box with a card Column centred inside it. A tap on the dimmed layer
 * calls onDismiss. The card carries its own empty click handler, so taps inside it never reach the
 * layer beneath. Content runs with a DialogHostScope whose dismiss calls the same callback. When
 * onDismiss is null, neither a tap nor dismiss does anything.
 */
package uikit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** What a dialog's content can do with the dialog that hosts it. */
class DialogHostScope(private val onDismiss: (() -> Unit)?) {
    /**
     * With no callback this does nothing.
     */
    fun dismiss() {
        onDismiss?.invoke()
    }
}

/**
 * A popup dialog over a dimmed screen: a rounded card (with an optional title) in the middle.
 * Tapping the dimmed area dismisses the dialog when [onDismiss] is given.
 */
@Composable
fun DialogHost(
    title: String? = null,
    onDismiss: (() -> Unit)? = null,
    maxWidth: Dp? = null,
    shape: Shape? = null,
    background: Color? = null,
    content: @Composable DialogHostScope.() -> Unit,
) {
    // Keyed on onDismiss, so a new callback gets a new scope instead of a stale one.
    val scope = remember(onDismiss) { DialogHostScope(onDismiss) }
    // A null indication means tapping the dim layer shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .clickable(remember { MutableInteractionSource() }, null) { onDismiss?.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // Null arguments fall back to a width of 360dp, a dark fill and 12dp corners. The empty
        // clickable swallows taps on the card so that they do not dismiss the dialog.
        Column(
            modifier = Modifier
                .widthIn(max = maxWidth ?: 360.dp)
                .background(background ?: Color(0xFF1F2330), shape ?: RoundedCornerShape(12.dp))
                .clickable(remember { MutableInteractionSource() }, null) { }
                .padding(16.dp)
        ) {
            // Without a title, no text is drawn and no bottom padding is added.
            if (title != null) {
                Text(text = title, color = Color.White, fontSize = 18.sp, modifier = Modifier.padding(bottom = 12.dp))
            }
            // Content runs with the scope as its receiver, so it can call dismiss.
            scope.content()
        }
    }
}
