package com.quavenor.instrument.delegates

import androidx.transition.Fade
import androidx.transition.Transition

/** Cross-fades from one panel to the next in [InstrumentDelegateTransitions.INSTRUMENT_ANIMATION_DURATION]. */
class FadeDelegateTransitions : InstrumentDelegateTransitions {

    override fun createTransition(oldDelegate: InstrumentDelegate, newDelegate: InstrumentDelegate): Transition =
        Fade().setDuration(InstrumentDelegateTransitions.INSTRUMENT_ANIMATION_DURATION)
}
