package com.quavenor.instrument.delegates

import android.util.SparseArray
import androidx.transition.Transition
import java.lang.ref.SoftReference

/**
 * Keeps the delegates of one host: the one showing, the ones made before (as soft references, by
 * delegate id), the factory for new ones and the transitions between them.
 */
class DelegateHost(
    val factory: PanelDelegates.Factory,
    transitions: InstrumentDelegateTransitions?
) : PanelDelegates {

    val cache = SparseArray<SoftReference<InstrumentDelegate>>()

    var current: InstrumentDelegate? = null

    val transitions = Transitions(transitions)

    class Transitions(private val source: InstrumentDelegateTransitions?) {
        fun create(oldDelegate: InstrumentDelegate, newDelegate: InstrumentDelegate): Transition? =
            source?.createTransition(oldDelegate, newDelegate)
    }
}
