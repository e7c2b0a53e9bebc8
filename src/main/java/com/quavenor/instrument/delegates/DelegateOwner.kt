package com.quavenor.instrument.delegates

/** The screen that hosts panel delegates. */
interface DelegateOwner {

    /** Builds the panel state of the selected tab again. */
    fun reloadInstrument()
}
