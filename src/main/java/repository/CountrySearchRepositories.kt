package repository

import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.microservices.configuration.response.Country
import io.reactivex.Single
import le.CoreDependencies

/** The countries that share a dialling code with [codes], out of [source]'s. */
class CodeFilteredCountryRepository(
    val codes: Set<Int>,
    private val source: CountryRepository
) : CountryRepository by source {
    override fun getCountries(allow: Boolean): Single<List<Country>> =
        source.getCountries(allow).map { countries -> countries.filter { country -> country.phoneCodes.any { it in codes } } }
}

/**
 * The countries for a tax number (TIN) rule named [tinFilter], out of [source]'s. The tree has no
 * list of which countries follow which TIN rule (the TIN settings come per user, for the user's own
 * country), so [source]'s countries are offered as they are; no screen opens a TIN-filtered picker.
 */
class TinFilteredCountryRepository(
    private val source: CountryRepository,
    val tinFilter: String
) : CountryRepository by source

/** Where a TIN-filtered picker takes its countries from: the app's countries. */
fun CoreDependencies.tinSource(): CountryRepository = countryRepository()
