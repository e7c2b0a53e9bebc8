/*
 * Tracks the balance list and which balance is active, and builds reactive views from them. The
 * repository's balance stream is reached through a lazily built supplier whose side effect stores
 * the latest list in an atomic reference. The synchronous finders answer from that stored list and
 * return null until the stream has emitted. The active id lives in a behavior processor, fed at
 * construction by the default-balance source and later by selectBalance. Combined views join the
 * filtered balances with the active balance's marginal data, KYC status and an account flag, and
 * emit at most once every half second.
 */
package com.quavenor.core.data.mediators

import analytics.CalculatorUseCase
import billing.BillingRequests
import cache.MemoizingCache
import com.quavenor.config.Config
import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.features.marginal.MarginTradingState
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests
import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.subscribeBy
import prefs.IslamicPreferencesProvider
import repository.AccountRepository
import repository.BalanceRepository
import repository.GeneralRepository
import settings.Settings
import util.tagOf
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Building an instance subscribes to the default balance id and warms the stop-out cache with this
 * mediator.
 */
internal class BalanceMediatorImpl(
    private val balanceLimiter: BalanceLimiter,
    private val balanceRepository: BalanceRepository,
    private val kycRepository: KycRepository,
    private val generalRepository: GeneralRepository,
    private val billingRequests: BillingRequests,
    private val marginalPortfolioRequests: MarginalPortfolioRequests,
    private val analytics: CalculatorUseCase,
    private val marginTradingState: MarginTradingState,
    private val settings: Settings,
    private val prefsProfider: IslamicPreferencesProvider,
    defaultBalance: BalanceLoadState,
    stopOutCache: BalanceStopOutCache,
) : BalanceMediator {
    companion object {
        private val TAG = tagOf(BalanceMediator::class)
    }

    /**
     * Holds the active balance id; getActiveBalance, getActiveBalanceId, getActiveBalanceType and
     * getActiveBalanceAmount read its current value synchronously.
     */
    private val balanceProcessor = IQBehaviorProcessor.create<Long>()
    /**
     * Emissions are delivered on the main scheduler, so observeBalanceId and everything built on
     * it run downstream there.
     */
    val balanceObservable: Flowable<Long> = balanceProcessor.observeOn(AppSchedulers.main)

    /**
     * Last list seen on the balance stream; it stays null until that stream has been subscribed
     * and has emitted.
     */
    private val balances = AtomicReference<List<BalanceData>>()
    /**
     * Built on first use; the doOnNext stores each emitted list before it reaches subscribers, so
     * lookups made downstream see the same list.
     */
    private val balancesSupplier by lazy {
        RxLiveStreamSupplier(
            balanceRepository.observeBalances()
                .doOnNext { balances.set(it) }
        )
    }

    /**
     * Marginal balance requests are cached per balance id; combinedBalances switches to the entry
     * for the active id.
     */
    private val marginalBalanceCache = MemoizingCache<Long, Optional<MarginalBalance>, MarginalBalance> { id ->
        marginalPortfolioRequests.getMarginalBalance(id)
    }

    init {
        Config.getInstance()
        // Each id from the default-balance source becomes the active id; an error ends this
        // subscription with no further effect.
        defaultBalance.observeDefaultBalanceId(getBalances())
            .subscribeBy(
                onError = {},
                onNext = balanceProcessor::onNext,
            )
        // Receives this mediator only after the default-id subscription above is in place.
        stopOutCache.warmUp(this)
    }

    /**
     * Emits only once both a type 1 and a type 4 balance exist. A missing type becomes EMPTY, the
     * seeded EMPTY pair and any incomplete pair are filtered out, and a repeat of the same pair is
     * dropped.
     */
    override val balancePair: Flowable<Pair<BalanceData, BalanceData>>
        get() = getBalances()
            .map { list ->
                Pair(
                    list.find { it.balance.getType() == 1 } ?: BalanceData.EMPTY,
                    list.find { it.balance.getType() == 4 } ?: BalanceData.EMPTY,
                )
            }
            .startWith(Pair(BalanceData.EMPTY, BalanceData.EMPTY))
            .filter { (real, demo) -> real != BalanceData.EMPTY && demo != BalanceData.EMPTY }
            .distinctUntilChanged()

    override fun getBalances(): Flowable<List<BalanceData>> = balancesSupplier.stream()

    override fun findBalanceById(id: Long?): BalanceData? =
        balances.get()?.find { it.balance.getId() == id }

    override fun findBalanceByType(type: Int) =
        balances.get()?.find { it.balance.getType() == type }

    override fun getRealBalance(): BalanceData? = findBalanceByType(1)

    override fun getActiveBalance(): BalanceData? = findBalanceById(balanceProcessor.processor.value)

    override fun getActiveBalanceId(): Long = balanceProcessor.processor.value ?: Balance.EMPTY.getId()

    /**
     * The list takes part only so that a list change triggers a fresh lookup. The lookup reads the
     * stored snapshot, which doOnNext has already updated, so an id with no match gives EMPTY, and
     * the filter drops it.
     */
    override fun observeActiveBalance(): Flowable<BalanceData> =
        Flowable.combineLatest(getBalances(), observeBalanceId(), BiFunction { _: List<BalanceData>, id: Long ->
            id
        })
            .flatMap { id -> Flowable.just(findBalanceById(id) ?: BalanceData.EMPTY) }
            .startWith(BalanceData.EMPTY)
            .filter(BalanceData.NOT_EMPTY_PREDICATE)
            .distinctUntilChanged()

    override fun isMarginalTradingEnabled(): Flowable<Boolean> = marginTradingState.observeEnabled()

    /**
     * Takes the first type 4 entry of each combined list and skips lists that have none.
     */
    private fun getDemoBalances() =
        combinedBalances(4)
            .filter { it.isNotEmpty() }
            .map { it.first() }

    /**
     * Returns 0 when there is no active id or when the id matches no balance in the snapshot.
     */
    override fun getActiveBalanceType(): Int =
        findBalanceById(balanceProcessor.processor.value)?.balance?.getType() ?: 0

    override fun getActiveBalanceAmount(): Double =
        findBalanceById(balanceProcessor.processor.value)?.balance?.getAmount()?.toDouble() ?: 0.0

    /**
     * The id is pushed only when the Completable is subscribed; nothing checks that a balance with
     * that id exists.
     */
    override fun selectBalance(id: Long): Completable = Completable.fromAction {
        balanceProcessor.onNext(id)
    }

    /**
     * Waits for the first type 4 balance and sets the currency on it, whichever balance is active.
     */
    override fun setActiveCurrency(currencyCode: String): Completable =
        observeBalanceOfType(4)
            .firstElement()
            .flatMapCompletable {
                balanceRepository.setActiveCurrency(it.balance.getId(), currencyCode)
            }

    /**
     * Seeded with Balance.EMPTY's id; only positive ids pass, and consecutive duplicates are
     * dropped.
     */
    override fun observeBalanceId(): Flowable<Long> =
        balanceObservable
            .startWith(Balance.EMPTY.getId())
            .filter { it > 0 }
            .distinctUntilChanged()

    /**
     * Returns an empty string when the id is unknown or the snapshot has not been filled yet.
     */
    override fun getCurrencyCode(id: Long): String {
        return findBalanceById(id)?.balance?.getCurrency() ?: ""
    }

    /**
     * The EMPTY seed is filtered out, so nothing is emitted until a balance of this type exists.
     * If that balance later disappears, nothing new is emitted.
     */
    private fun observeBalanceOfType(type: Int): Flowable<BalanceData> =
        getBalances()
            .map { list -> list.find { it.balance.getType() == type } ?: BalanceData.EMPTY }
            .startWith(BalanceData.EMPTY)
            .filter(BalanceData.NOT_EMPTY_PREDICATE)
            .distinctUntilChanged()

    override fun observeRealBalance(): Flowable<BalanceData> =
        observeBalanceOfType(1)

    override fun observeDemoBalance(): Flowable<BalanceData> =
        observeBalanceOfType(4)

    /**
     * Acts on the first type 4 balance, not the active one, and waits for one to appear.
     */
    override fun updateBalanceAmount(value: BigDecimal): Completable =
        getDemoBalances()
            .firstElement()
            .flatMapCompletable { demo ->
                balanceRepository.updateBalanceAmount(demo.balance.getId(), value).observe()
            }

    override fun refillDemoBalance(): Completable =
        getDemoBalances()
            .firstElement()
            .flatMapCompletable { demo ->
                balanceRepository.refillBalance(demo.balance.getId()).observe()
            }

    /**
     * An identity check against EMPTY is enough, because the map substitutes that same instance
     * when the id is missing.
     */
    override fun observeMarginalBalance(id: Long): Flowable<MarginalBalanceData> =
        combinedBalances(null)
            .map { list -> list.find { it.balance.getId() == id } ?: MarginalBalanceData.EMPTY }
            .filter { it !== MarginalBalanceData.EMPTY }
            .distinctUntilChanged()

    override fun observeMarginalBalances(): Flowable<MarginalBalanceData> =
        combinedBalances(1)
            .filter { it.isNotEmpty() }
            .map { it.first() }

    override fun getMarginalBalances(): Flowable<List<MarginalBalanceData>> =
        combinedBalances(null)

    // Balances of the given type (all when null) joined with the marginal and account state
    private fun combinedBalances(type: Int?): Flowable<List<MarginalBalanceData>> {
        val originBalances = getBalances()
            .map { list -> list.filter { type == null || it.balance.getType() == type } }

        // When marginal trading is off, this emits an empty Optional, so combineLatest still has a
        // value and the list keeps emitting.
        val marginalBalance = marginTradingState
            .observeEnabled()
            .switchMap { enabled ->
                if (enabled) {
                    // A new active balance switches to that id's cached request and drops the
                    // previous one.
                    observeActiveBalance()
                        .switchMap { marginalBalanceCache.get(it.balance.getId()) }
                } else {
                    Flowable.just(Optional.empty<MarginalBalance>())
                }
            }

        // Every entry in a list gets the same marginal value, the one for the active balance.
        // Nothing is emitted until all four sources have emitted once. Backpressure keeps only the
        // latest list, and throttleLatest passes at most one every 500 ms, emitting the newest
        // held-back list when the window ends.
        return Flowable.combineLatest(
            originBalances,
            marginalBalance,
            kycRepository.observeStatus(),
            AccountRepository.observe().onErrorReturn { false },
            Function4 { balances, marginal, kycStatus, restricted ->
                balances.map { MarginalBalanceData(it, marginal, kycStatus, restricted) }
            }
        )
            .onBackpressureLatest()
            .throttleLatest(500, TimeUnit.MILLISECONDS)
    }

    /**
     * Follows the active balance and, for each one, its entry in the full combined list. A new
     * active id cancels the previous inner stream.
     */
    override fun observeMarginalBalanceData(): Flowable<MarginalBalanceData> =
        observeActiveBalance()
            .distinctUntilChanged()
            .switchMap { observeMarginalBalance(it.balance.getId()) }
            .onBackpressureLatest()
            .throttleLatest(500, TimeUnit.MILLISECONDS)
}
