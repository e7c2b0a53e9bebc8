package ge

import com.quavenor.core.data.repository.CountryRepository

/** The countries the app offers: [com.quavenor.core.data.repository.CountryRepository]. */
typealias ICountryRepository = com.quavenor.core.data.repository.CountryRepository
