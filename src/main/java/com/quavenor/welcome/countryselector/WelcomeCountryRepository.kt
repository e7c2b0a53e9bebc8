/*
 * Delegates each country repository call to the app's country repository. It adds a relay holding
 * the selected country and a live stream of selected-country values built per socket flag.
 */
package com.quavenor.welcome.countryselector

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.rx.BehaviorRelay
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import io.reactivex.Maybe
import io.reactivex.Single

class WelcomeCountryRepository : CountryRepository {

    /**
     * Resolved at construction; the cast throws unless the app from CoreServices is an IQApp.
     */
    private val repository: CountryRepository = (CoreServices.app() as IQApp).countryRepository()

    /**
     * The relay keeps the latest selection for new subscribers and is handed into the live stream
     * below.
     */
    val selectedCountrySubject: BehaviorRelay<Optional<Country>> = BehaviorRelay.create()

    val _selectedCountryStreams = LiveStream<Boolean, Optional<Country>, Optional<Country>> { useSocket ->
        val stream = repository.getSelectedCountry(useSocket).n()
            .q(selectedCountrySubject)
            .subscribeOn(RxSchedulers.io)
        // The label embeds the socket flag; the stream it wraps is subscribed on the io scheduler.
        RxLiveStreamSupplier.create("Selected Country: useSocket =" + useSocket, stream)
    }

    override fun getStates(countryId: Long): Single<List<State>> =
        repository.getStates(countryId)

    override fun getCountryCode(): Single<String> =
        repository.getCountryCode()

    override fun getSelectedCountry(useSocket: Boolean): Single<Optional<Country>> =
        repository.getSelectedCountry(useSocket)

    override fun getCountry(countryId: Long, useSocket: Boolean): Maybe<Country> =
        repository.getCountry(countryId, useSocket)

    override fun getCountries(allow: Boolean): Single<List<Country>> =
        repository.getCountries(allow)

    override fun getCountryAt(countryId: Int, allow: Boolean): Maybe<Country> =
        repository.getCountryAt(countryId, allow)
}
