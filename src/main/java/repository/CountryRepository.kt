package repository

/** The countries the app offers: [com.quavenor.core.data.repository.CountryRepository]. */
typealias CountryRepository = com.quavenor.core.data.repository.CountryRepository
