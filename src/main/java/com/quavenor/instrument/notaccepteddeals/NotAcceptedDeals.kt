package com.quavenor.instrument.notaccepteddeals

import com.quavenor.core.microservices.features.response.Feature
import io.reactivex.Flowable

/**
 * While "not-accept-deals" is on, deals on the selected tab's asset are not accepted while the
 * asset is closed at server time or has had no quote yet; with the feature off, they always are.
 */
internal fun GetNotAcceptedDealsExistenceUseCaseImpl.notAcceptedDeals(feature: Feature): Flowable<Boolean> {
    if (!feature.isEnabled) return Flowable.just(false)
    return tabInfoProvider.observeTabInfo().switchMap { tab ->
        val closed = timeServer.observeTime().map { now -> !tab.asset.isEnabled(now) }
        val noQuote = quotes.observeQuotes(tab.assetId).take(1).map { false }.startWith(true)
        Flowable.combineLatest(closed, noQuote) { isClosed, isWaiting -> isClosed || isWaiting }
    }
}
