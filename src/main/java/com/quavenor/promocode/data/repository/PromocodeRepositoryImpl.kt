/*
 * Wraps the promocode server requests with the current billing currency and the user's language.
 * onCurrencyChanged feeds a behavior processor seeded with USD. Every request reads that
 * processor's latest value once, on the background scheduler, and then calls PromocodeRequests.
 * Active promocodes and status events are exposed through lazily built live streams, and applying
 * a code first cancels every active one.
 */
package com.quavenor.promocode.data.repository

import ck.UserLocale
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.promocode.data.requests.models.Promocode
import di.AppSchedulers
import com.quavenor.core.manager.SocketManager2
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import unnamed.ClassNames
import x30.PromocodeRepository
import y30.PromocodeRequests

class PromocodeRepositoryImpl(
    private val requests: PromocodeRequests,
    private val socket: SocketManager2,
    private val userLocale: UserLocale
) : PromocodeRepository {

    private val currencyNameProcessor = IQBehaviorProcessor.create("USD")
    private val promocodeUpdates = PublishProcessor.create<PromocodeUpdate>()
    /**
     * This must stay lazy because it uses refreshProcessor, which is declared below and would
     * still be null if this ran during construction. switchMapSingle drops an in-flight fetch when
     * refreshProcessor emits again, and the Unit seed starts the first fetch.
     */
    private val activePromocodesSupplier = lazy {
        RxLiveStreamSupplier(
            refreshProcessor.switchMapSingle { fetchActivePromocodes() }
        )
    }
    private val refreshProcessor = IQBehaviorProcessor.create(Unit)

    private val promocodeStatusSupplier = lazy {
        RxLiveStreamSupplier(requests.observePromoCodeStatus())
    }

    /**
     * Status event payloads are dropped, so subscribers only learn that some status changed.
     */
    override fun observePromocodes(): Flowable<Unit> =
        promocodeStatusSupplier.value.stream().map { Unit }

    /**
     * The cancels run through flatMapCompletable, so they may overlap. If the fetch or any cancel
     * fails, the apply request is never sent. With no active codes, the apply runs straight away.
     */
    override fun applyPromocode(promocode: String): Completable {
        val applyCompletable = observeOnScheduler()
            .firstOrError()
            .flatMap { currency ->
                requests.applyPromoCode(promocode, userLocale.language, currency)
            }
            .ignoreElement()
        // active promocodes are cancelled before the new one is applied
        return fetchActivePromocodes()
            .flatMapPublisher { promocodeList -> Flowable.fromIterable(promocodeList) }
            .flatMapCompletable { active -> cancelPromocode(active.code) }
            .andThen(applyCompletable)
    }

    override fun cancelPromocode(promocode: String): Completable {
        return observeOnScheduler().firstOrError().flatMap { currency ->
            requests.cancelPromoCode(promocode, userLocale.language, currency)
        }.ignoreElement()
    }

    override fun observeActivePromocodes(): Flowable<List<Promocode>> =
        activePromocodesSupplier.value.stream()

    /**
     * Each fetch reads the current currency once. The "USD" seed means this never waits for
     * onCurrencyChanged.
     */
    private fun fetchActivePromocodes() = observeOnScheduler()
        .firstOrError()
        .flatMap { currency -> requests.getActivePromocodes(userLocale.language, currency) }

    /**
     * Only later reads see the new name. An active-promocodes fetch already in flight keeps the
     * currency it read.
     */
    override fun onCurrencyChanged(currency: CurrencyBilling) {
        currencyNameProcessor.onNext(currency.name)
    }

    fun observeOnScheduler(): Flowable<String> =
        currencyNameProcessor.observeOn(AppSchedulers.background)

    companion object {
        val TAG = ClassNames.nameOf(PromocodeRepositoryImpl::class)
    }
}
