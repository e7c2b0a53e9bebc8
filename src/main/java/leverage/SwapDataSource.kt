package leverage

/** The leverage streams of the margin instruments: [com.quavenor.instruments.InstrumentsProvider.create]. */
typealias SwapDataSource = com.quavenor.instruments.InstrumentsProvider
