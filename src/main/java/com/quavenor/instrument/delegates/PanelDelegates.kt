package com.quavenor.instrument.delegates

import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.instrument.fragment.InstrumentViewModel.InstrumentState

/** The panel delegates a host can show. */
interface PanelDelegates {

    /** Makes the delegate for a state's delegate id. */
    fun interface Factory {
        fun create(fragment: InstrumentFragment, state: InstrumentState): InstrumentDelegate
    }
}
