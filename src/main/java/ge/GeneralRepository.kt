package ge

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Maybe
import javax.inject.Inject
import com.quavenor.core.data.repository.GeneralRepository as Reference

/**
 * A country or a currency by its key, from the app's reference data ([Reference]); empty when
 * the server has none with that key.
 */
class GeneralRepository @Inject constructor(private val reference: Reference) {

    constructor() : this(Reference.instance)

    fun getCountry(id: Long): Maybe<Country> =
        reference.observeCountries().firstElement().flatMap { countries ->
            countries.firstOrNull { it.id == id }?.let { Maybe.just(it) } ?: Maybe.empty()
        }

    fun getCurrency(code: String): Maybe<Currency> =
        reference.general().firstElement().flatMap { general ->
            general.getCurrency(code).takeIf { it != Currency.EMPTY }?.let { Maybe.just(it) } ?: Maybe.empty()
        }
}
