/*
 * Answers every country query from the first list that the reference repository's country stream
 * emits, so each call reads that stream once and searches the list by id, and no list is kept
 * between calls. The signed-in account's countryId picks the selected country. A missing match
 * becomes an empty Optional, an empty Maybe, an empty states list or an empty code, not an error.
 */
package com.quavenor.welcome.countryselector

import com.quavenor.app.IQApp
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import org.reactivestreams.Publisher

/**
 * The app's countries: the server's list (reference data), the signed-in user's own country and a
 * country's states.
 */
internal class AppCountryRepository(private val reference: GeneralRepository) : CountryRepository {

    /**
     * firstOrError takes only the first list; a stream that completes without one makes every
     * query below fail with an error.
     */
    private fun countries(): Single<List<Country>> = reference.observeCountries().firstOrError()

    override fun getStates(countryId: Long): Single<List<State>> =
        countries().map { list -> list.firstOrNull { it.id == countryId }?.states.orEmpty() }

    /**
     * Example: an account whose countryId matches no listed country gives an empty Optional, so
     * the code is an empty string.
     */
    override fun getCountryCode(): Single<String> =
        getSelectedCountry(true).map { it.value?.isoCode.orEmpty() }

    override fun getSelectedCountry(useSocket: Boolean): Single<Optional<Country>> =
        countries().map { list -> Optional.ofNullable(list.firstOrNull { it.id == AuthManager.getAccountOrEmpty().countryId }) }

    /**
     * Completes empty, not with an error, when the id is not in the list.
     */
    override fun getCountry(countryId: Long, useSocket: Boolean): Maybe<Country> =
        countries().flatMapMaybe { list -> list.firstOrNull { it.id == countryId }?.let { Maybe.just(it) } ?: Maybe.empty() }

    override fun getCountries(allow: Boolean): Single<List<Country>> = countries()

    /**
     * The Int id is widened to Long for the same lookup as getCountry.
     */
    override fun getCountryAt(countryId: Int, allow: Boolean): Maybe<Country> = getCountry(countryId.toLong(), true)

    companion object {
        // Built on first use over the shared GeneralRepository; later reads return that same
        // object.
        val instance: CountryRepository by lazy { AppCountryRepository(GeneralRepository.instance) }
    }
}

/** The application's country repository. */
internal fun IQApp.countryRepository(): CountryRepository = AppCountryRepository.instance

/**
 * Turns the single value into a one-item Flowable with toFlowable.
 */
internal fun <T : Any> Single<T>.n(): Flowable<T> = toFlowable()

/** The stream, then also what [other] sends. */
internal fun <T : Any> Flowable<T>.q(other: Publisher<out T>): Flowable<T> = mergeWith(other)

/**
 * Passes the same tag and stream to simple, so input and output types are both T.
 */
internal fun <T> RxLiveStreamSupplier.Companion.create(tag: String, stream: Flowable<T>): RxLiveStreamSupplier<T, T> = simple(tag, stream)
