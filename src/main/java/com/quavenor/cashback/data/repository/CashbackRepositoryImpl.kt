/*
 * Serves cashback data from one lazily built live stream over requests.getCashback(). Status
 * filters, the feature flag, and the portfolio, balance and time-left streams are layered on top
 * of that stream. observeCashback and observeCashbackState both read observeLiveStream, so they
 * share one supplier. requestCashback sends a separate request whose result is dropped. FAQ keys
 * come from the "cashback-faq" feature's params, parsed as a JSON array.
 */
package com.quavenor.cashback.data.repository

import Go.a_2

import auth.AuthRequests

import com.quavenor.core.data.mediators.BalanceMediator

import cashbackrepository.CashbackRelay
import cashbackrepository.CashbackRepository

import cashbackrequests.CashbackRequests

import com.google.gson.reflect.TypeToken
import com.quavenor.cashback.data.models.CashbackFaqItemKeys
import com.quavenor.cashback.data.models.CashbackStatus
import com.quavenor.core.Core
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Assert
import com.quavenor.core.util.Optional
import com.quavenor.hor.app.IQHorApplication
import com.quavenor.portfolio.PortfolioManager

import deallimits.DealLimits

import features.FeaturesProvider

import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables

import java.util.concurrent.TimeUnit

import json.GsonProvider

import socket.SocketClient

import tags.TagUtils

import timeleft.TimeLeftUseCase

class CashbackRepositoryImpl(
    private val featuresProvider: FeaturesProvider,
    private val requests: CashbackRequests,
    private val authRequests: AuthRequests,
    private val balanceMediator: BalanceMediator,
    private val dealLimits: DealLimits,
    private val portfolioManager: PortfolioManager,
    private val timeLeftUseCase: TimeLeftUseCase,
    private val socket: SocketClient
) : CashbackRepository {

    private val relay = CashbackRelay()

    /**
     * It is lazy, so the supplier is created on the first observeLiveStream call, and every later
     * observer reuses it.
     */
    private val liveStreamSupplier: RxLiveStreamSupplier by lazy {
        RxLiveStreamSupplier(requests.getCashback().toFlowable())
    }

    companion object {
        private val TAG = TagUtils.tagOf(CashbackRepository::class)
    }

    /**
     * This completes when the request succeeds, discarding the response, and passes on the
     * request's error if it fails.
     */
    override fun requestCashback() = requests
        .getCashback()
        .ignoreElement()

    /**
     * The feature flag is checked again for every response. For example, with statuses
     * [IN_PROGRESS], a NEED_COLLECT response yields empty, and an empty statuses list always
     * yields empty.
     */
    override fun observeCashback(statuses: List<CashbackStatus>) = observeLiveStream()
        .switchMap { cashbackResponse ->
            if (isCashbackEnabled() && cashbackResponse.status in statuses) {
                Flowable.just(Optional.of(cashbackResponse.cashback))
            } else {
                Flowable.just(Optional.empty())
            }
        }

    override fun observeAuthState() = authRequests
        .getAccount()
        .map { it.isAuth }

    /**
     * The balance value itself is dropped, so the balance stream only re-triggers when the balance
     * id changes. The second element of the pair is true only when the account is not blitz and
     * the time left is nonzero. For example, non-blitz with zero time left gives false.
     */
    override fun observeCashbackState() = Flowables
        .combineLatest(
            observeLiveStream(),
            portfolioManager.observePortfolio().map { it.demoBalance.state.isBlitz },
            balanceMediator.observeBalance().distinctUntilChanged { old, new -> old.id == new.id }
        )
        .u(7L, TimeUnit.SECONDS, a_2.b)
        .A { (cashbackResponse, isBlitz, _) ->
            timeLeftUseCase.observeTimeLeft()
                .map { timeLeft -> Triple(cashbackResponse, isBlitz, timeLeft) }
        }
        .map { (cashbackResponse, isBlitz, timeLeft) -> Pair(cashbackResponse, !isBlitz && !timeLeft.isZero) }
        .distinctUntilChanged()

    /**
     * The "cashback" flag is not consulted here. A missing feature or a failed parse both end in
     * an empty list.
     */
    override fun getFaqItemKeys(): List<CashbackFaqItemKeys> = featuresProvider
        .run { getFeature("cashback-faq") }
        ?.run {
            // A failed cast is caught by the same catch block, so it also yields an empty list.
            try {
                // the application instance has to be the IQ application
                Core.getInstance() as IQHorApplication
                // The TypeToken gives Gson the concrete array type for a JSON array of
                // question/description objects.
                GsonProvider.getGson().fromJson<Array<CashbackFaqItemKeys>>(
                    params,
                    object : TypeToken<Array<CashbackFaqItemKeys>>() {}.type
                )
            } catch (throwable: Throwable) {
                Assert.fail("Can't parse feature params. [name = $name, params=$params]")
                // Returning null after the report lets orEmpty turn the failure into an empty
                // list.
                null
            }
        }
        ?.toList()
        .orEmpty()

    override fun observeLiveStream() = liveStreamSupplier.observe()

    override fun isCashbackEnabled() = featuresProvider
        .isFeatureEnabled("cashback")

}
