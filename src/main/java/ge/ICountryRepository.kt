package ge

/** The countries the app offers: [com.quavenor.core.data.repository.CountryRepository]. */
typealias ICountryRepository = com.quavenor.core.data.repository.CountryRepository
