package com.quavenor.core.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** How much a pressed area fades. */
private const val PRESSED_ALPHA = 0.5f

/**
 * A tap area without ripple: while pressed its content fades (200 ms) and comes back on release.
 */
fun Modifier.clickableArea(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    pressFeedback(interactionSource)
        .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
}

/** The same as [clickableArea]. */
fun Modifier.clickable(onClick: () -> Unit): Modifier = clickableArea(onClick = onClick)

/** The same as [clickableArea]. */
fun Modifier.trClickable(onClick: () -> Unit): Modifier = clickableArea(onClick = onClick)

/** A tap area with no press feedback at all. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/**
 * A button's tap area: it fades while pressed and, with [rippleEnabled], also shows a ripple.
 * Presses are reported to [interactionSource].
 */
fun Modifier.clickableButton(
    enabled: Boolean = true,
    rippleEnabled: Boolean = false,
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    pressFeedback(source)
        .clickable(
            interactionSource = source,
            indication = if (rippleEnabled) ripple() else null,
            enabled = enabled,
            onClick = onClick,
        )
}

/** Fades the content while [interactionSource] is pressed. */
private fun Modifier.pressFeedback(interactionSource: MutableInteractionSource): Modifier = composed {
    val alphaModifier = remember { SimpleAlphaLayerModifier(PRESSED_ALPHA, null) }
    LaunchedEffect(interactionSource) {
        collectAlphaAndScale(interactionSource, alphaModifier)
    }
    then(alphaModifier)
}
