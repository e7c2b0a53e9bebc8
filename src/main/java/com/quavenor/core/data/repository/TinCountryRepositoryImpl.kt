/*
 * Provides a CountryRepository whose country list is limited to a set of allowed ids, and passes
 * every other query to the app's own country repository. The allowed ids come from the constructor
 * list when it is non-null. Otherwise they come from a live stream of TIN country ids fetched
 * through the app component. getCountries pairs the first country list from generalRepository with
 * those ids and keeps only the matching countries.
 */
package com.quavenor.core.data.repository

import com.quavenor.app.IQApp
import com.quavenor.core.CoreProvider
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class TinCountryRepositoryImpl(
    @JvmField val generalRepository: GeneralRepository,
    @JvmField val countryIds: List<Long>?
) : CountryRepository {

    @JvmField
    val countryRepository: CountryRepository = (CoreProvider.app() as IQApp).countryRepository

    /**
     * A failed id request becomes an empty set, so getCountries then yields an empty list instead
     * of an error.
     */
    @JvmField
    val tinCountryIdsStream = run {
        CoreProvider.app()
        val single = IQApp.component.tinCountryRequests().getTinCountryIds()
        val tinCountryIdsFlowable = single
            .map { ids -> ids.toSet() }
            .onErrorReturnItem(emptySet())
            .toFlowable()
        RxLiveStreamSupplier.create<Set<Long>, Set<Long>>("TinCountries", tinCountryIdsFlowable)
    }

    override fun getStates(countryId: Long): Single<List<State>> = countryRepository.getStates(countryId)

    override fun getCountryCode(): Single<String> = countryRepository.getCountryCode()

    override fun getUserCountry(hasOnlyActiveStates: Boolean) = countryRepository.getUserCountry(hasOnlyActiveStates)

    override fun getCountry(countryId: Long, hasOnlyActiveStates: Boolean): Maybe<Country> = countryRepository.getCountry(countryId, hasOnlyActiveStates)

    override fun getCountries(forceRefresh: Boolean): Single<List<Country>> {
        // A non-null but empty countryIds list filters out every country.
        val countryIdsSingle: Single<out Collection<Long>> = if (countryIds != null) {
            Single.just(countryIds)
        } else {
            tinCountryIdsStream.stream().firstOrError()
        }

        val countriesSingle = generalRepository.observeCountries().firstOrError()

        // zip waits for one value from each source, and an error from either one fails the result.
        // For example, countries 1, 2 and 3 with allowed ids {2} give only country 2.
        return Single.zip(
                countriesSingle,
                countryIdsSingle,
                BiFunction { allCountries: List<Country>, allowedIds: Collection<Long> ->
                    allCountries.filter { country -> country.id in allowedIds }
                }
        )
    }

    override fun getCountryByGeoId(geoCountryId: Int, geoCity: Boolean) = countryRepository.getCountryByGeoId(geoCountryId, geoCity)

}
