/*
 * Turns the balance and portfolio streams of BalanceMediator into LiveData for a balances menu
 * screen. The init block starts three subscriptions: a nine-source combineLatest that builds
 * AllBalances for balancesData, a stream that fills balanceSelectorData, and a one-shot that fires
 * balanceEvents. It also reads the custom demo balance feature params once. Public methods start
 * refreshes and loads, and their progress is shown through isLoading and loadingState.
 * fetchBalances and scheduleRefresh are marked @MainThread because they read and replace their
 * disposable fields without locking.
 */
package com.quavenor.balancemenu.ui

import analytics.BalancesMenuAnalytics
import android.util.Log
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.manager.AuthManager
import bonus.DepositBonusRepository
import balanceapi.BalanceCalculator
import com.google.gson.reflect.TypeToken
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceParams
import com.quavenor.balancemenu.ui.models.AllBalances
import com.quavenor.balancemenu.ui.models.BalanceSelectorData
import com.quavenor.balancemenu.ui.models.BalancesMultiBalanceBanner
import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.core.data.prefs.Prefs.PrefsProvider
import com.quavenor.core.util.Assert
import com.quavenor.deposit_bonus.data.models.DepositBonus
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.PortfolioMath
import com.quavenor.tournaments.api.data.TournamentBalanceInfo
import currencies.MultiBalanceCurrencies
import di.AppSchedulers
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import lifecycle.InterfaceOnboardingUseCase
import livedata.LiveEvent
import requests.BalanceRequests
import state.BalanceStateUseCase
import state.TournamentStateUseCase
import tournament.TournamentBalanceInfoUseCase
import unnamed.ClassNames
import viewmodel.BaseViewModel

/**
 * ViewModel for data related to all available user's balances.
 */
class BalancesMenuViewModel(
    val features: FeaturesProvider,
    val analytics: BalancesMenuAnalytics,
    val authManager: AuthManager,
    val requests: BalanceRequests,
    val balanceMediator: BalanceMediator,
    val portfolioManager: PortfolioManager,
    val depositBonusRepository: DepositBonusRepository,
    val balanceCalculator: BalanceCalculator,
    val balanceStateUseCase: BalanceStateUseCase,
    val tournamentStateUseCase: TournamentStateUseCase,
    val tournamentBalanceInfoUseCase: TournamentBalanceInfoUseCase,
    val screenLifecycleUseCase: InterfaceOnboardingUseCase,
    val prefsProvider: PrefsProvider,
    multiBalanceCurrencies: MultiBalanceCurrencies
) : BaseViewModel(0), InterfaceOnboardingUseCase {

    /**
     * Holds the latest scheduled refresh, so that each scheduleRefresh call can cancel the
     * previous one before it starts a new one.
     */
    var refreshDisposable: Disposable? = null
    /**
     * Guards fetchBalances: a new load starts only while this is null or reports that it is
     * disposed.
     */
    var balancesLoadDisposable: Disposable? = null

    // observables
    val balancesData = MutableLiveData<AllBalances>()
    val balanceSelectorData = MutableLiveData<BalanceSelectorData>()
    /**
     * Set to true when refreshBalances starts, and set back to false when the refresh completes or
     * fails.
     */
    val isLoading = MutableLiveData(false)
    val balanceErrors = LiveEvent<Boolean>()
    /**
     * Set to 1 while loadBalances runs and back to 0 when it terminates.
     */
    val loadingState = MutableLiveData<Int>(0)
    /**
     * Fired once, by the one-shot subscription on the selected balance in init.
     */
    val balanceEvents = LiveEvent<Unit>()
    val multiBalanceBanner: LiveData<BalancesMultiBalanceBanner>

    // gates
    val customDemoBalanceParams: CustomDemoBalanceParams?

    init {
        // LiveDataReactiveStreams subscribes to the publisher only while the LiveData has active
        // observers.
        multiBalanceBanner = LiveDataReactiveStreams.fromPublisher(
            multiBalanceCurrencies()
                .map(BalancesMultiBalanceBanner.Companion::get)
                .onErrorReturn {
                    // An error in the currencies stream ends the banner stream with EMPTY. No
                    // error is passed on to the LiveData.
                    BalancesMultiBalanceBanner.EMPTY
                }
        )

        // Stays null when the feature is absent, is disabled, or its params fail to parse. A parse
        // failure is also reported through Assert.fail.
        customDemoBalanceParams =
            features.getFeature("custom-demo-balance")?.takeIf { it.isEnabled }?.let { feature ->
                Core.instance.gson.runCatching {
                    fromJson<CustomDemoBalanceParams>(
                        feature.params,
                        object : TypeToken<CustomDemoBalanceParams>() {}.type
                    )
                }.onFailure {
                    Assert.fail("Can't parse feature params. [name = ${feature.name}, params=${feature.params}]")
                }.getOrNull()
            }

        // Each of these three flows pairs a balance with the current portfolio params. See
        // mapToPortfolioMath.
        val realBalanceFlow: Flowable<PortfolioMath> =
            mapToPortfolioMath(balanceMediator.observeRealBalance())

        val practiceBalanceFlow: Flowable<PortfolioMath> =
            mapToPortfolioMath(balanceMediator.observePracticeBalance())

        val selectedMathFlow: Flowable<PortfolioMath> =
            mapToPortfolioMath(balanceMediator.observeSelectedBalance())

        // combineLatest emits only after all nine sources have emitted at least once. After that,
        // an emission from any source builds a new PortfolioParams. The selected balance source is
        // de-duplicated by id. The tournament info subscription is switched only when the list of
        // tournament ids changes, not when amounts change. Any error is logged and ends this
        // subscription for the life of the ViewModel.
        Flowable.combineLatest(
            realBalanceFlow,
            practiceBalanceFlow,
            selectedMathFlow,
            depositBonusRepository.observeDepositBonus(),
            balanceMediator.observeMarginalBalances(),
            authManager.getAccount().map { account -> account.isTrial }.distinctUntilChanged(),
            balanceMediator.observeSelectedBalance().distinctUntilChanged { balance -> balance.id },
            balanceMediator.observeTournamentBalances()
                .distinctUntilChanged { balances -> balances.map { it.id } }
                .switchMap { balances -> tournamentBalanceInfoUseCase.observeInfo(balances) },
            features.observeFeatureEnabled("balance-selector-for-options")
        ) { realMath, practiceMath, selectedMath, bonus, marginalBalances, isTrial, selectedBalance, infoTournamentsMap, isOptionsBalanceEnabled ->
            PortfolioParams(
                realMath,
                practiceMath,
                selectedMath,
                bonus,
                marginalBalances,
                isTrial,
                selectedBalance,
                infoTournamentsMap,
                isOptionsBalanceEnabled
            )
        }
            .map(::mapToAllBalances)
            .distinctUntilChanged()
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main)
            .subscribeBy(
                onError = {
                    Log.w(TAG, "Failed to observe balances", it)
                },
                onNext = {
                    balancesData.value = it
                }
            ).disposeOnCleared()

        // No subscribeOn is applied here, so the mapping runs on the thread that observeBalances
        // emits on.
        balanceMediator.observeBalances()
            .distinctUntilChanged()
            .map { BalanceSelectorData(it) }
            .observeOn(AppSchedulers.main)
            .subscribeBy(
                onError = {
                    Log.w(TAG, "Failed to observe balance selector", it)
                },
                onNext = {
                    balanceSelectorData.value = it
                }
            ).disposeOnCleared()

        // Takes only the first selected balance, then completes. The switchMap to Flowable.just
        // passes each value through unchanged. If the source completes without emitting,
        // firstOrError signals an error, and that error is logged.
        balanceMediator.observeSelectedBalance()
            .distinctUntilChanged { balance -> balance.id }
            .switchMap { balance -> Flowable.just(balance) }
            .firstOrError()
            .subscribeBy(
                onError = {
                    Log.w(TAG, "Failed to get selected balance", it)
                },
                onSuccess = {
                    balanceEvents.value = Unit
                }
            )
            .disposeOnCleared()
    }

    /**
     * Analytics are tracked as soon as the method is called, whatever the outcome of the request.
     * The back stack is popped only when the refresh completes and portfolios mode is on.
     */
    fun refreshBalances(source: Fragment, isPortfoliosModeEnabled: Boolean) {
        // setValue here requires the main thread. The callbacks below are delivered on the main
        // thread.
        isLoading.value = true

        requests.refreshBalances().subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main)
            .subscribeBy(
                onError = {
                    isLoading.postValue(false)
                },
                onComplete = {
                    isLoading.postValue(false)
                    if (isPortfoliosModeEnabled) {
                        source.parentFragmentManager.popBackStack()
                    }
                }).disposeOnCleared()

        analytics.trackBalancesRefresh()
    }

    /**
     * switchMap drops the params subscription for an older BalanceData when a new one arrives. The
     * result emits again whenever either the balance or the portfolio params change.
     */
    fun mapToPortfolioMath(balanceFlow: Flowable<BalanceData>): Flowable<PortfolioMath> =
        balanceFlow.switchMap { data ->
            portfolioManager.observeParams()
                .map {
                    PortfolioMath(data, it)
                }
        }

    /**
     * Reads the latest balancesData snapshot. It returns false when no data has arrived yet or
     * when that state is null. For example, real is null for trial accounts.
     */
    fun isBalanceSelected(isReal: Boolean): Boolean {
        val state = if (isReal) {
            balancesData.value?.real
        } else {
            balancesData.value?.practice
        }
        return state?.isSelected ?: false
    }

    @MainThread
    fun fetchBalances() {
        // A call made while a load is still running does nothing, so two calls in a row trigger
        // only one loadBalances.
        if (balancesLoadDisposable == null || balancesLoadDisposable?.isDisposed == true) {
            // show loading progress-bar
            loadingState.postValue(1)

            balancesLoadDisposable =
                balanceMediator.loadBalances().subscribeOn(AppSchedulers.background)
                    .doOnTerminate {
                        // doOnTerminate runs on both completion and error, so loadingState is
                        // reset on either path.
                        loadingState.postValue(0)
                    }.subscribeBy(
                        onError = {
                            Log.w(TAG, "Failed to load balances", it)
                        },
                        onComplete = {
                            Log.d(TAG, "Balances loaded")
                        }
                    ).also { it.disposeOnCleared() }
        }
    }

    @MainThread
    fun scheduleRefresh(type: Int, delayInMillis: Long) {
        // Disposing first cancels a pending delay from an earlier call. Only the most recent delay
        // can then fire.
        refreshDisposable?.dispose()
        refreshDisposable = balanceMediator.scheduleRefresh(delayInMillis)
            .subscribeOn(AppSchedulers.background)
            .subscribeBy(
                onError = { throwable ->
                    Log.w(TAG, "Failed to schedule refresh: type=$type, delay=$delayInMillis", throwable)
                },
                onComplete = {
                    Log.d(TAG, "Refresh scheduled: type=$type, delay=$delayInMillis")
                }
            ).also { it.disposeOnCleared() }
    }

    /**
     * Both lifecycle callbacks are forwarded to screenLifecycleUseCase unchanged.
     */
    override fun onStart() {
        screenLifecycleUseCase.onStart()
    }

    override fun onStop() {
        screenLifecycleUseCase.onStop()
    }

    /**
     * Picks states from the marginal balances by type. For example, types [4, 2, 1, 2] give real
     * from the third entry, practice from the first, and two tournament states. The tournament
     * states are then sorted by their order field.
     */
    private fun mapToAllBalances(
        params: PortfolioParams
    ): AllBalances {

        // real balance state is only built for non-trial accounts
        val real =
            if (!params.isTrial) {
                // For a trial account the real state is null even if a type 1 balance exists. Only
                // the first type 1 match is used.
                params.balances.firstOrNull { it.balance.type == 1 }?.run {
                    balanceStateUseCase.getBalanceState(
                        balanceCalculator,
                        params.realBalancePortfolioMath,
                        this,
                        params.depositBonus, params.isOptionsBalanceEnabled
                    )
                }
            } else null

        val practice =
            params.balances.firstOrNull { it.balance.type == 4 }?.run {
                // The practice state receives no deposit bonus. Only the real state gets
                // params.depositBonus.
                balanceStateUseCase.getBalanceState(
                    balanceCalculator,
                    params.practiceBalancePortfolioMath,
                    this,
                    null, params.isOptionsBalanceEnabled
                )
            }

        val tournament =
            params.balances.filter { it.balance.type == 2 }.map {
                // Every tournament state is built with the selected balance's PortfolioMath and
                // the shared tournament info map.
                tournamentStateUseCase.getTournamentState(it, params.selectedMath, params.infoTournaments)
            }

        val selectedBalance = params.selectedBalance

        val allBalances =
            AllBalances(
                real,
                practice,
                tournament.sortedBy { it.order },
                selectedBalance
            )

        return allBalances
    }

    /**
     * Bundles the nine combined values. As a data class it also gives structural equality to the
     * values it holds.
     */
    data class PortfolioParams(
        val realBalancePortfolioMath: PortfolioMath,
        val practiceBalancePortfolioMath: PortfolioMath,
        val selectedMath: PortfolioMath,
        val depositBonus: DepositBonus?,
        val balances: List<MarginalBalanceData>,
        val isTrial: Boolean,
        val selectedBalance: BalanceData,
        val infoTournaments: Map<Long, TournamentBalanceInfo>,
        val isOptionsBalanceEnabled: Boolean
    )

    companion object {
        /**
         * Log tag shared by all the Log calls above.
         */
        val TAG: String = ClassNames.tagOf(BalancesMenuViewModel::class)
    }
}
