/*
 * Shows dialog content in a full-size box, animating it in and out through the manager's shared
 * `visibleState` with the provider's enter and exit transitions. On first composition it asks the
 * manager to show. Back presses and taps on the box go through one handler, which either shakes
 * the content or asks the manager to dismiss. When a hide animation has played out, it reports
 * `onHidden` back to the manager.
 */
package com.quavenor.widgets_compose.dialog_transition

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.quavenor.core.ui.compose.dialog.ComposeTransitionProvider
import com.quavenor.core.ui.compose.noRippleClickable
import com.quavenor.core.ui.compose.theme.IqTheme
import com.quavenor.widgets_compose.BouncingState
import com.quavenor.widgets_compose.bouncing
import kotlinx.coroutines.launch

@Composable
fun DialogTransitionView(
    dialogTransitionManager: DialogTransitionManager,
    provider: ComposeTransitionProvider,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopEnd,
    isHideAnimationEnabled: Boolean = true,
    isDismissOnBackPress: Boolean = false,
    content: @Composable () -> Unit
) {
    // The flag is set only once a visible dialog's target turns false. Without it, an idle state
    // that has not been shown yet would already pass the final `onHidden` check.
    val hasStartedHiding = remember { mutableStateOf(false) }
    val visibleState = dialogTransitionManager.visibleState
    val bouncingState = BouncingState.remember()
    val scope = rememberCoroutineScope()
    // With the hide animation enabled and dismiss-on-back-press off, back presses and outside taps
    // only shake the content and never dismiss it here.
    val handleCloseClick: () -> Unit = {
        if (isHideAnimationEnabled && !isDismissOnBackPress) {
            scope.launch { bouncingState.shake() }
        } else {
            dialogTransitionManager.onDismiss()
        }
    }

    // Only the back-press-dismiss mode draws the overlay background. Otherwise the full-size box
    // stays transparent but still takes taps.
    val localModifier = if (isDismissOnBackPress) {
        Modifier
            .fillMaxSize()
            .background(IqTheme.colors.overlay.background)
    } else {
        Modifier
            .fillMaxSize()
    }

    // Taps on the box that its content does not consume go to `handleCloseClick`.
    Box(
        modifier = localModifier.noRippleClickable(handleCloseClick),
        contentAlignment = alignment,
    ) {
        // The `Unit` key runs this once each time the view enters composition. Setting the target
        // to true starts the enter animation.
        LaunchedEffect(key1 = Unit) {
            dialogTransitionManager.show()
        }

        BackHandler(onBack = handleCloseClick)

        // Re-checked on each target change. For example, `currentState` true with the target set
        // to false by `onDismiss` marks that hiding has begun.
        LaunchedEffect(key1 = visibleState.targetState) {
            if (visibleState.currentState && !visibleState.targetState) {
                hasStartedHiding.value = true
            }
        }

        val enter = provider.enter
        val exit = provider.exit

        // The `bouncing` modifier is on the animated wrapper, so `shake` moves the content rather
        // than the box.
        AnimatedVisibility(
            visibleState = visibleState,
            modifier = modifier.bouncing(bouncingState),
            enter = enter,
            exit = exit,
        ) {
            content()
        }

        // Reports onHidden only once a hide animation has actually finished
        LaunchedEffect(key1 = visibleState.isIdle) {
            if (hasStartedHiding.value && visibleState.isIdle && !visibleState.currentState) {
                dialogTransitionManager.onHidden()
            }
        }
    }
}
