package instruments

/** Margin instruments and their assets: [com.quavenor.core.data.repository.MarginInstrumentRepository]. */
typealias MarginInstrumentRepository = com.quavenor.core.data.repository.MarginInstrumentRepository
