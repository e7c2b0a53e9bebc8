package geo

/** A country's states: the app's [com.quavenor.core.data.repository.CountryRepository]. */
typealias StatesRepository = com.quavenor.core.data.repository.CountryRepository
