package nu

/** The instruments part of the app graph (its instrument repository): [instrumentscomponent.InstrumentsComponentHolder]. */
typealias InstrumentsProvider = instrumentscomponent.InstrumentsComponentHolder
