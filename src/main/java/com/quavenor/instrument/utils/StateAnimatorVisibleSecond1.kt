/*
 * A callback whose only effect is calling gone() on the animator's second view.
 */
package com.quavenor.instrument.utils

import com.quavenor.core.ext.gone

internal class StateAnimatorVisibleSecond1(private val animator: com.quavenor.instrument.utils.StateAnimator) : Function0<Unit> {
    override fun invoke() {
        animator.second.gone()
    }
}
