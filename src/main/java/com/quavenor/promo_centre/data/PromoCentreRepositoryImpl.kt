/*
 * Serves promo-centre data from three lazily created RxLiveStreamSupplier instances sharing one
 * TAG, each re-running its request when its trigger emits: promocodes on refresh(), offers on
 * reload(), availability on socket reconnects. The observe methods pass these streams on with
 * repeats removed, while getAllPromocodes takes one snapshot of both lists. Activating or applying
 * a code first reads the current balance id and sends it with the request.
 */
package com.quavenor.promo_centre.data

import ck.UserLocale
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.promocode.data.requests.models.Promocode
import unnamed.ClassNames
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import promocentre.PromoCentreRepository
import requests.PromoCentreRequests
import socket.SocketClient

class PromoCentreRepositoryImpl(
        private val featuresProvider: FeaturesProvider,
        private val requests: PromoCentreRequests,
        private val balanceMediator: BalanceMediator,
        private val socket: SocketClient,
        private val userLocale: UserLocale
) : PromoCentreRepository {

    /**
     * Declared before refreshSubject but lazy, so its initializer first runs after construction
     * and finds the processor set; made eager, it would read refreshSubject before that field's
     * initializer ran and get null.
     */
    private val promocodesSupplier: RxLiveStreamSupplier<*, List<Promocode>> by lazy {
        RxLiveStreamSupplier.create(TAG, refreshSubject) {
            requests.getPromocodes(userLocale.language)
        }
    }

    private val offersSupplier: RxLiveStreamSupplier<*, List<Promocode>> by lazy {
        RxLiveStreamSupplier.create(TAG, reloadSubject) {
            requests.getOffers(userLocale.language)
        }
    }

    private val availabilitySupplier: RxLiveStreamSupplier<*, Boolean> by lazy {
        RxLiveStreamSupplier.create(TAG, socket.observeReconnects()) {
            requests.isAvailable()
        }
    }

    /**
     * A PublishProcessor drops signals sent while it has no subscriber, so a refresh or reload
     * before anything subscribes has no effect.
     */
    private val refreshSubject = PublishProcessor.create<Unit>()
    private val reloadSubject = PublishProcessor.create<Unit>()

    /**
     * combineLatest emits only after both flags have emitted once, then on each change; for
     * example, centre true and codes false gives false.
     */
    override fun observeIsEnabled(): Flowable<Boolean> =
            Flowable.combineLatest(
                    featuresProvider.observeFeatureEnabled("promo-centre"),
                    featuresProvider.observeFeatureEnabled("promo-codes"),
                    BiFunction { centreEnabled: Boolean, codesEnabled: Boolean -> centreEnabled && codesEnabled }
            )

    /**
     * Takes one value from each stream and puts offers after promocodes, keeping duplicates: 2
     * promocodes and 1 offer give 3 items with the offer last. If either stream ends without a
     * value, the Single fails.
     */
    override fun getAllPromocodes(): Single<List<Promocode>> =
            Single.zip(
                    promocodesSupplier
                            .stream()
                            .firstOrError(),
                    offersSupplier
                            .stream()
                            .firstOrError(),
                    BiFunction { promocodes: List<Promocode>, offers: List<Promocode> -> promocodes + offers }
            )

    override fun observePromocodes(): Flowable<List<Promocode>> = promocodesSupplier
            .stream()
            .distinctUntilChanged()

    override fun observeOffers(): Flowable<List<Promocode>> = offersSupplier
            .stream()
            .distinctUntilChanged()

    override fun observeAvailability(): Flowable<Boolean> = availabilitySupplier
            .stream()
            .distinctUntilChanged()

    override fun refresh() {
        refreshSubject.onNext(Unit)
    }

    override fun reload() {
        reloadSubject.onNext(Unit)
    }

    /**
     * Uses the balance id current at call time, so later balance changes do not affect this
     * request.
     */
    override fun activateCode(code: String): Single<Promocode> {
        return observeBalanceId()
                .firstOrError()
                .flatMap { balanceId -> requests.activateCode(code, balanceId) }
    }

    override fun applyPromocode(promocode: Promocode): Single<Boolean> {
        return balanceMediator
                .observeBalance()
                .map { balanceData -> balanceData.id }
                .firstOrError()
                .flatMap { balanceId -> requests.applyPromocode(promocode, balanceId) }
    }

    fun observeBalanceId(): Flowable<Long> =
            balanceMediator
                    .observeBalance()
                    .map { balanceData -> balanceData.id }
                    .distinctUntilChanged()

    companion object {
        private val TAG = ClassNames.tagOf(PromoCentreRepositoryImpl::class)
    }
}
