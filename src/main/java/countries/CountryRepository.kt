package countries

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.util.Optional
import io.reactivex.Single
import com.quavenor.core.data.repository.GeneralRepository as Reference

/** Countries for the phone input, from the app's reference data: one by id, all, and the user's own. */
class CountryRepository(private val reference: Reference = Reference.instance) {

    fun getCountries(@Suppress("UNUSED_PARAMETER") allow: Boolean): Single<List<Country>> = reference.observeCountries().firstOrError()

    fun getCountry(countryId: Int): Single<Country> =
        getCountries(true).map { countries -> countries.first { it.id == countryId.toLong() } }

    /** The country of the signed-in account, empty when it has none. */
    fun getMyCountry(@Suppress("UNUSED_PARAMETER") useSocket: Boolean): Single<Optional<Country>> =
        getCountries(true).map { countries ->
            Optional.ofNullable(countries.firstOrNull { it.id == AuthManager.getAccountOrEmpty().countryId })
        }
}
