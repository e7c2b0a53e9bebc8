package unnamed

import android.animation.LayoutTransition
import android.view.ViewGroup

/** Animates this group's layout changes (views shown, hidden and resized) when [enabled]. */
fun ViewGroup.setTransitionWithSystemTrigger(enabled: Boolean) {
    layoutTransition = if (enabled) LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) } else null
}
