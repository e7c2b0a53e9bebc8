/*
 * Defines how a transition between two instrument delegates is built, plus the animation duration
 * in milliseconds.
 */
package com.quavenor.instrument.delegates

import androidx.transition.Transition

interface InstrumentDelegateTransitions {

    fun createTransition(
        oldDelegate: InstrumentDelegate,
        newDelegate: InstrumentDelegate
    ): Transition

    companion object {
        const val INSTRUMENT_ANIMATION_DURATION = 250L
    }
}
