package com.quavenor.widgets_compose.dialog_transition

import androidx.compose.animation.core.MutableTransitionState
import androidx.fragment.app.Fragment

/** The manager of a dialog fragment: it starts hidden, and once its hide has finished the fragment is removed. */
internal class PagerPageLambda(private val fragment: Fragment) : DialogTransitionManager {

    override val visibleState = MutableTransitionState(false)

    override fun onHidden() {
        if (fragment.isAdded && !fragment.parentFragmentManager.isStateSaved) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }
}
