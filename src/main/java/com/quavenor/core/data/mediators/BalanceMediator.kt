/*
 * Exposes the user's balances, the selected balance and their margin figures as Flowables, plus
 * synchronous lookups that read a local cache. The companion Impl implements everything:
 * balancesStream joins the repository balances with the currency data from the general repository,
 * and the init block keeps the last non-empty list of the current account in cachedBalances while
 * pushing that account's stored selected id into a BehaviorProcessor. Selected and by-type streams
 * combine the balance list with that id or a type and emit only real matches. Marginal streams add
 * per-balance live data (an RPC fetch followed by socket updates, with a subscription renewed
 * every 55 seconds), the KYC trade restriction and an invoices flag. The synchronous getters
 * return null, 0 or "" until the init subscription has filled the cache.
 */
package com.quavenor.core.data.mediators

import com.google.gson.reflect.TypeToken
import com.quavenor.app.AppCore
import com.quavenor.core.data.model.BalanceHolder
import com.quavenor.core.data.repository.BalanceRepository
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.data.repository.InvoicesRepository
import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.response.PaymentStatusType
import com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests
import com.quavenor.core.microservices.internalbilling.InternalBillingRequests
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance
import com.quavenor.core.util.Optional
import io.reactivex.processors.BehaviorProcessor
import com.quavenor.core.rx.bg
import com.quavenor.core.rx.livestream.LiveStreamCache
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.streams.LiveStreamFactory
import io.reactivex.Completable
import io.reactivex.Flowable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Balance access for the app; the default methods below call Impl directly, so they return Impl's
 * data whichever object implements the interface.
 */
interface BalanceMediator {
    /**
     * In Impl a cache lookup by the selected id; null before the cache is filled or when no cached
     * balance has that id.
     */
    fun getSelectedBalance(): BalanceData?
    fun getSelectedBalanceType(): Int
    /**
     * The selected balance's amount as a Double, 0.0 when there is no such balance in the cache.
     */
    fun getSelectedBalanceAmount(): Double
    /**
     * In Impl a search of the cached list; a null id, an unset cache or an unknown id all give
     * null.
     */
    fun findBalanceById(id: Long?): BalanceData?

    fun isMarginal(): Flowable<Boolean>

    /**
     * Every balance of the current account, each paired with its currency.
     */
    fun observeBalances(): Flowable<List<BalanceData>>

    /**
     * The balance of type 1, emitted only when the list contains one.
     */
    fun observeMainBalance(): Flowable<BalanceData>

    /**
     * Emits only balances that are actually found, and only when they differ from the previous
     * emission.
     */
    fun observeSelectedBalance(): Flowable<BalanceData>

    /**
     * Resets the practice balance when its data allows a reset, and completes without a request
     * otherwise.
     */
    fun resetPracticeBalance(): Completable

    /** The selected balance: [observeSelectedBalance]. */
    fun observeBalance(): Flowable<BalanceData> = observeSelectedBalance()

    /**
     * Same stream as observeBalance.
     */
    fun balanceFlow(): Flowable<BalanceData> = observeSelectedBalance()

    /** The selected balance and each change of it: [observeSelectedBalance]. */
    fun balanceChanges(): Flowable<BalanceData> = observeSelectedBalance()

    /** The selected balance from the cache, or null: [getSelectedBalance]. */
    fun currentBalance(): BalanceData? = getSelectedBalance()

    /** The cached balance of [type] (1 real, 4 practice). */
    fun getBalanceData(type: Int): BalanceData? = Impl.findBalanceByType(type)

    /**
     * Emits only while the list contains a balance of this type; before that it stays silent.
     */
    fun observeRealBalance(): Flowable<BalanceData> = Impl.observeBalanceByType(BalanceData.TYPE_REAL)

    /**
     * Same as the real balance, but for the practice type.
     */
    fun observePracticeBalance(): Flowable<BalanceData> = Impl.observeBalanceByType(BalanceData.TYPE_PRACTICE)

    /** The mediator the margin switch reads the [observeBalancePair] of: this one. */
    val delegate: BalanceMediator get() = this

    /** The real and the practice balance, paired, on each change of either. */
    fun observeBalancePair(): Flowable<Pair<BalanceData, BalanceData>> =
        Flowable.combineLatest(observeRealBalance(), observePracticeBalance(),
            io.reactivex.functions.BiFunction<BalanceData, BalanceData, Pair<BalanceData, BalanceData>> { real, practice -> real to practice })

    /** The selected balance with its margin figures: [Impl.observeSelectedMarginalBalance]. */
    fun marginalBalance(): Flowable<MarginalBalanceData> = Impl.observeSelectedMarginalBalance()

    /** Every balance with its margin figures: [Impl.observeMarginalBalances] of all types. */
    fun observeMarginalBalances(): Flowable<List<MarginalBalanceData>> = Impl.observeMarginalBalances(null)

    /** The tournament balances (type 2), again on each change. */
    fun observeTournamentBalances(): Flowable<List<BalanceData>> =
        observeBalances().map { balances -> balances.filter { it.balance.type == 2 } }

    /** Asks the server for the balances; completes once they are in. */
    fun loadBalances(): Completable = InternalBillingRequests.getBalances().ignoreElement()

    /** [loadBalances] after [delayInMillis]. */
    fun scheduleRefresh(delayInMillis: Long): Completable =
        Completable.timer(delayInMillis, TimeUnit.MILLISECONDS).andThen(loadBalances())

    /**
     * The single implementation; its state lives for the whole process once the companion is first
     * touched.
     */
    companion object Impl : BalanceMediator {

        /** The app's balance mediator: this one. */
        @JvmStatic
        val instance: BalanceMediator get() = Impl

        private var balanceHolder: BalanceHolder? = null

        val TAG: String = BalanceMediator::class.java.simpleName

        // Reset amount used when the practice balance's margin data gives no valueToReset.
        val PRACTICE_BALANCE_MAX: BigDecimal = BigDecimal.valueOf(10000L)

        // Holds the latest selected balance id; getSelectedBalanceId reads its value
        // synchronously, which is null until the first id is pushed.
        private val selectedBalanceIdProcessor = BehaviorProcessor.create<Long>()
        // Subscribers of the selected id receive it on the bg scheduler.
        private val selectedBalanceIdStream: Flowable<Long> =
            selectedBalanceIdProcessor.observeOn(bg)


        //region last balances
        private val cachedBalances: AtomicReference<List<BalanceData>> = AtomicReference()
        // Built on first get, so neither repository is subscribed until balances are first
        // observed.
        private val balancesStream: RxLiveStreamSupplier<Optional<List<BalanceData>>, List<BalanceData>> by lazy {
            // The factory is given a name, the source lambda, the account stream deduplicated by
            // userId and the logout events.
            LiveStreamFactory.create(
                "BalanceMediator",
                {
                    // Re-emits whenever either the balance list or the general data changes; each
                    // balance is paired with general.getCurrency(balance.currency).
                    Flowable.combineLatest(
                        BalanceRepository.instance.balances(),
                        GeneralRepository.instance.general(),
                        { balances, general ->
                            balances.map { balance -> BalanceData(balance, general.getCurrency(balance.currency)) }
                        }
                    )
                },
                AuthManager.account.distinctUntilChanged { old, new -> old.userId == new.userId },
                AuthManager.logoutEvents
            )
        }
        //endregion

        //region MARGINAL
        private val isMarginalStream: RxLiveStreamSupplier<Optional<Boolean>, Boolean> by lazy {
            LiveStreamFactory.create(
                "BalanceMediator_IsMarginal",
                {
                    AppCore.features()
                    // switchMap to a single just behaves like map here; distinctUntilChanged turns
                    // true, true, false into true, false.
                    FeaturesManager.observeFeature("margin-trading")
                        .switchMap { Flowable.just(it.isEnabled) }
                        .distinctUntilChanged()
                },
                AuthManager.account.distinctUntilChanged { old, new -> old.userId == new.userId },
                AuthManager.logoutEvents
            )
        }
        // One live stream per balance id, created on the first get for that id and supplied from
        // the cache after that.
        private val marginalBalanceStreams =
            LiveStreamCache { id: Long ->
                LiveStreamFactory.create(
                    "Marginal balance supplier: $id",
                    {
                        // Calls subscribeBalanceChanged at once and then every 55 seconds; its
                        // elements are ignored and its errors are printed and completed, so in the
                        // merge it adds no items and never ends the stream with an error.
                        val resubscribe = Flowable.interval(0, 55, TimeUnit.SECONDS)
                            .switchMapSingle { MarginalPortfolioRequests.subscribeBalanceChanged(id) }
                            .subscribeOn(bg)
                            .ignoreElements()
                            .doOnError { it.printStackTrace() }
                            .onErrorComplete()
                            .toFlowable<MarginalBalance>()
                        // The fresh RPC result (useCache(false)) comes first; concatWith
                        // subscribes to the socket's balance-changed events only after the request
                        // stream completes, and those events are filtered to this balance id.
                        AppCore.rpc()
                            .create<MarginalBalance>("get-marginal-balance", object : TypeToken<MarginalBalance>() {}.type)
                            .useCache(false)
                            .put("user_balance_id", id)
                            .version("1.0")
                            .build()
                            .toFlowable()
                            .concatWith(
                                AppCore.socket()
                                    .get<MarginalBalance>("balance-changed", object : TypeToken<MarginalBalance>() {}.type)
                                    .topic("marginal-portfolio")
                                    .version("1.0")
                                    .build()
                                    .stream()
                                    .filter { it.balanceId == id }
                            )
                            .mergeWith(resubscribe)
                    },
                    AuthManager.observeAccount(),
                    AuthManager.logoutEvents
                )
            }

        // Runs once, when Impl is first used; without it cachedBalances stays null and every
        // synchronous getter returns null or 0. When the prefs return -1 for the user, the
        // account's own balanceId is pushed instead.
        init {
            // кешируем балансы текущего аккаунта
            AppCore.authManager()
            // For each signed-in account (userId > 0), the id saved in that user's prefs is pushed before
            // switching to that account's balances. switchMap drops the previous account's stream.
            // Empty lists are skipped, so the cache keeps the last non-empty list.
            AuthManager.observeAccount()
                .filter { it.userId > 0 }
                .doOnNext { selectedBalanceIdProcessor.onNext(AppCore.prefs().getSelectedBalanceId(it.userId).takeIf { id -> id != -1L } ?: it.balanceId) }
                .switchMap { observeBalances() }
                .filter { it.isNotEmpty() }
                .subscribeOn(bg)
                .subscribe({ cachedBalances.set(it) }, { it.printStackTrace() })
        }

        // Shared live stream of the margin-trading feature flag.
        override fun isMarginal(): Flowable<Boolean> =
            isMarginalStream
                .get()
        //endregion

        override fun getSelectedBalanceAmount(): Double {
            // A null id (nothing selected yet) matches no cached balance.
            val selectedBalance = findBalanceById(getSelectedBalanceId())
            val amount = selectedBalance?.balance?.amount
            // BigDecimal-to-Double conversion; for example an amount of 125.50 becomes 125.5, and
            // a missing balance gives 0.0.
            return amount?.toDouble() ?: 0.0
        }

        /**
         * @return код валюты баланса по его ID или пустая строка, если баланс не найден
         */
        fun getCurrencyCode(balanceId: Long): String {
            val balance = findBalanceById(balanceId)
            // The empty string is also returned before the cache is filled.
            return balance?.balance?.currencyCode ?: ""
        }

        /**
         * @return ID выбранного баланса или null, если оного нет
         */
        fun getSelectedBalanceId(): Long? {
            // Null until the init block or setSelectedBalanceId has pushed an id.
            return selectedBalanceIdProcessor.value
        }

        /**
         * @return ID выбранного баланса или -1, если оного нет
         */
        fun getSelectedBalanceIdValue(): Long {
            // Uses the same -1 sentinel that observeSelectedBalanceId filters out.
            return getSelectedBalanceId() ?: -1L
        }

        override fun getSelectedBalanceType(): Int {
            // 0 stands for no balance, including when nothing is selected or the cache is empty.
            return findBalanceById(getSelectedBalanceId())?.balance?.type ?: 0
        }

        /**
         * @return данные выбранного баланса
         */
        override fun getSelectedBalance(): BalanceData? {
            return findBalanceById(getSelectedBalanceId())
        }

        /**
         * @return возвращает стрим с данными выбранного баланса
         */
        override fun observeSelectedBalance(): Flowable<BalanceData> {
            // Needs both a balance list and an id before emitting; an id missing from the list
            // maps to EMPTY and is filtered, so the stream waits instead of emitting. An error
            // becomes EMPTY, is dropped, and the stream simply completes.
            return Flowable.combineLatest(
                observeBalances(),
                observeSelectedBalanceId(),
                { balances: List<BalanceData>, balanceId: Long ->
                    balances.firstOrNull { it.balance.id == balanceId } ?: BalanceData.EMPTY
                })
                .onErrorReturnItem(BalanceData.EMPTY)
                .filter(BalanceData.NOT_EMPTY_PREDICATE)
                .distinctUntilChanged()
        }

        /**
         * @return возвращает стрим с просто данными по конкретному типу счёта balanceType
         */
        fun observeBalanceByType(balanceType: Int): Flowable<BalanceData> {
            // Takes the first balance of that type; the EMPTY, filter and error handling work as
            // in observeSelectedBalance.
            return observeBalances()
                .map {
                    it.firstOrNull { balance -> balance.balance.type == balanceType }
                        ?: BalanceData.EMPTY
                }
                .onErrorReturnItem(BalanceData.EMPTY)
                .filter(BalanceData.NOT_EMPTY_PREDICATE)
                .distinctUntilChanged()
        }

        /**
         * установка нового выбранного баланса по его [balanceId]
         */
        fun setSelectedBalanceId(balanceId: Long): Completable {
            // Deferred: nothing is stored or pushed until the Completable is subscribed.
            return Completable.fromAction {
                // Stored per user, so the init block restores this id the next time the account is
                // emitted.
                AppCore.prefs().setSelectedBalanceId(balanceId)
                // Pushing the id makes every selected-balance stream re-evaluate against the
                // current list.
                selectedBalanceIdProcessor.onNext(balanceId)
            }
        }

        /**
         * @return возвращает стрим с ID выбранного баланса
         */
        fun observeSelectedBalanceId(): Flowable<Long> {
            // An error becomes -1, which the filter drops, so the stream completes with no item; a
            // repeated id is emitted only once.
            return selectedBalanceIdStream
                //В теории у юзера всегда должен быть баланс, но на всякий случай проверяем на -1.
                .onErrorReturnItem(-1L)
                .filter { it != -1L }
                .distinctUntilChanged()
        }

        /**
         * @return данные баланса по его типу из кеша или null
         */
        fun findBalanceByType(type: Int): BalanceData? {
            // First cached balance of the type, or null when none matches or the cache is unset.
            return cachedBalances.get()?.firstOrNull { it.balance.type == type }
        }

        override fun findBalanceById(id: Long?): BalanceData? {
            return cachedBalances.get()?.firstOrNull { it.balance.id == id }
        }

        /**
         * @return возвращает стрим с балансами
         */
        override fun observeBalances(): Flowable<List<BalanceData>> {
            // Every caller shares the single lazily built live stream.
            return balancesStream
                .get()
        }


        //region MARGINAL
        /**
         * @return возвращает стрим с балансами указанного типа с учетом маржинального портфолио
         */
        fun observeMarginalBalances(balanceType: Int?): Flowable<List<MarginalBalanceData>> {
            // Keeps balances of the requested type (all types when null) that support margin data.
            val balances = observeBalances().map { balances ->
                balances.filter {
                    (balanceType == null || it.balance.type == balanceType) && it.balance.isSupportBalanceType
                }
            }
            // With margin trading off, an empty map is emitted, so every MarginalBalanceData gets
            // null margin data.
            val marginalBalances = isMarginal()
                .switchMap {
                    if (it) getMarginalBalanceStreams(balanceType)
                    else Flowable.just(mapOf())
                }
            // The current KYC trade restriction, applied to each balance through
            // BalanceRestriction.from.
            val tradeRestrictions = KycRepositoryApi.instance.observeTradeRestriction()

            // Installs the shared invoices supplier once on InvoicesRepository, cached for 2
            // minutes; later calls reuse it.
            if (InvoicesRepository.hasInvoicesSupplier == null) {
                // Emits whether the invoice request returned any successful invoice, then true for
                // each completed-deposit update.
                InvoicesRepository.hasInvoicesSupplier = LiveStreamFactory.createCached(
                    "Has invoices",
                    CashBoxRequests.getUserInvoices(PaymentStatusType.QUAVENOR_SUCCESS, 1).toFlowable().map { it.isNotEmpty() }
                        .concatWith(CashBoxRequests.getDepositCompletedUpdates().map { true }),
                    2,
                    TimeUnit.MINUTES
                )
            }
            // Repeated flags are dropped, for example true, true becomes a single true.
            val hasInvoicesStream = InvoicesRepository.hasInvoicesSupplier!!.get().distinctUntilChanged()

            // Emits only after all four sources have emitted at least once; throttleLatest passes
            // the first result at once and then at most the latest one per 500 ms window, so three
            // updates within 100 ms give the first and, later, the third.
            return Flowable.combineLatest(
                balances,
                marginalBalances,
                tradeRestrictions,
                hasInvoicesStream.onErrorReturn { false }
            ) { balances, marginalBalances, restriction, hasInvoices ->
                balances.map { balance ->
                    MarginalBalanceData(
                        balance.balance,
                        balance.currency,
                        marginalBalances[balance.balance.id],
                        BalanceRestriction.from(
                            balance.isReal,
                            restriction,
                            hasInvoices
                        )
                    )
                }
            }.throttleLatest(500, TimeUnit.MILLISECONDS)
        }

        /**
         * @return возвращает стрим с данными по основному счёту.
         */
        override fun observeMainBalance(): Flowable<BalanceData> {
            // 1 - основной счёт
            return observeBalanceByType(1)
        }

        /**
         * @return основной баланс с учетом порфолио пользователя.
         */
        fun observeMainMarginalBalance(): Flowable<MarginalBalanceData> {
            // 1 - основной счёт
            return observeMarginalBalances(1)
                .filter { it.isNotEmpty() }
                .map { it.first() }
        }

        // The first practice balance (type 4) with its margin figures; empty lists are skipped.
        fun observeMarginalPracticeBalance(): Flowable<MarginalBalanceData> {
            // 4 - тренировочный счёт
            return observeMarginalBalances(4)
                .filter { it.isNotEmpty() }
                .map { it.first() }
        }

        /**
         * @return возвращает стрим с данными по выбранному счёту с учетом маржинального портфолио, если таковое имеется.
         */
        fun observeSelectedMarginalBalance(): Flowable<MarginalBalanceData> {
            // switchMap drops the margin subscription of the previous selected balance whenever
            // the selection changes, then combines the restriction, invoices flag and optional
            // margin data for the new one.
            return observeSelectedBalance()
                .distinctUntilChanged()
                .switchMap { balanceData ->
                    Flowable.combineLatest(
                        KycRepositoryApi.instance.observeTradeRestriction(),
                        InvoicesRepository.observeHasInvoices().onErrorReturn { false },
                        observeOptionalMarginalBalance(balanceData.balance),
                        { restriction, hasInvoices, marginalData ->
                            MarginalBalanceData(
                                balanceData.balance,
                                balanceData.currency,
                                marginalData.getOrNull(),
                                BalanceRestriction.from(
                                    balanceData.isReal,
                                    restriction,
                                    hasInvoices
                                )
                            )
                        }
                    )
                }
                .throttleLatest(500, TimeUnit.MILLISECONDS)
        }

        //endregion

        override fun resetPracticeBalance(): Completable {
            // Only the first emitted practice value is used; if the stream completes without one,
            // the reset completes without a request.
            return observeMarginalPracticeBalance()
                .firstElement()
                .flatMapCompletable {
                    // When canReset is false, nothing is sent.
                    if (it.canReset) {
                        // For example, with no margin data the reset uses 10000.
                        val valueToReset = it.marginalBalance?.valueToReset
                            ?: PRACTICE_BALANCE_MAX
                        // Looks up the practice balance again from the cache before sending.
                        resetPracticeBalanceImpl(valueToReset)
                    } else {
                        Completable.complete()
                    }
                }
        }

        /**
         * The marginal balance of each margin-capable balance of [balanceType] (every type when
         * null), by balance id; empty when there is none.
         */
        private fun getMarginalBalanceStreams(balanceType: Int?): Flowable<Map<Long, MarginalBalance>> =
            observeBalances()
                .map { balances ->
                    balances.filter { (balanceType == null || it.balance.type == balanceType) && it.balance.isSupportBalanceType }
                        .map { it.balance.id }
                }
                .distinctUntilChanged()
                .switchMap { ids ->
                    if (ids.isEmpty()) {
                        // combineLatest over an empty source list would complete without emitting,
                        // so an empty map is emitted directly.
                        Flowable.just(emptyMap())
                    } else {
                        // Emits once every id has a margin value; ids [5, 7] give a map with the
                        // entries 5 and 7, which is rebuilt on each update of either.
                        Flowable.combineLatest(ids.map { id -> marginalBalanceStreams.get(id).get().map { id to it } }) { values ->
                            values.associate { @Suppress("UNCHECKED_CAST") (it as Pair<Long, MarginalBalance>) }
                        }
                    }
                }

        /** The balance's marginal data while margin trading is on and the balance supports it. */
        private fun observeOptionalMarginalBalance(balance: Balance): Flowable<Optional<MarginalBalance>> =
            isMarginal().switchMap { enabled ->
                if (enabled && balance.isSupportBalanceType) {
                    // Reuses the cached live stream for this balance id and wraps each value.
                    marginalBalanceStreams.get(balance.id).get().map { Optional.of(it) }
                } else {
                    // An empty Optional makes the combined MarginalBalanceData carry null margin
                    // data.
                    Flowable.just(Optional.empty())
                }
            }

        /** Resets the practice balance to [value]; completes at once when there is no practice balance. */
        private fun resetPracticeBalanceImpl(value: BigDecimal): Completable {
            // A missing practice balance in the cache ends the reset as a plain completion.
            val practice = findBalanceByType(BalanceData.TYPE_PRACTICE) ?: return Completable.complete()
            // toInt drops any fraction, so a value of 10000.75 is sent as 10000.
            return InternalBillingRequests.resetTrainingBalance(value.toInt(), practice.balance.id)
        }
    }
}
