/*
 * Backs a call/put trade widget by exposing StateFlows that a UI can read and by taking call and
 * put clicks, each in an unconfirmed and a confirmed form. Construction turns reactive sources
 * from the injected use cases and repositories into StateFlows on delegateScope. Init then starts
 * collectors there for the insurance amount, higher payouts, option price and profit percentage.
 * All four click entry points go through onCallPutClick, which sends an analytics event and then
 * passes the click on with its confirmed and call flags.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import amountusecase.AmountValueUseCase
import calculator.AmountCalculatorLastValueRepository
import com.quavenor.core.CoreServices
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.insurance.data.InsuranceAmountRepositoryImpl
import com.quavenor.instrument.binary.domain.usecase.BinaryInstrumentBuyUseCase
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.promo_centre.domain.HigherPayoutsUseCase
import com.quavenor.instrument.confirmation.BuyHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import n7.MediatorApplyTpslUseCase
import n7.OptionPriceRepository
import oe.FeatureFlags
import java.util.concurrent.CancellationException
import tabinfo.TabInfoProvider
import usecases.GetNotAcceptedDealsExistenceUseCase

public class BinaryInstrumentCallPutWidgetViewModelImpl(
    public val delegateScope: CoroutineScope,
    internal val balanceMediator: BalanceMediator,
    internal val tabInfoProvider: TabInfoProvider,
    internal val amountValueUseCase: AmountValueUseCase,
    internal val buyUseCase: BinaryInstrumentBuyUseCase,
    internal val optionPriceRepository: OptionPriceRepository,
    internal val buyOptionsAnalytics: BuyHelper,
    internal val instrumentRepository: InstrumentRepository,
    internal val insuranceAmountRepository: InsuranceAmountRepositoryImpl,
    internal val promoCentreHigherPayoutsUseCase: HigherPayoutsUseCase,
    internal val amountCalculatorLastValueRepository: AmountCalculatorLastValueRepository,
    loaderOpenPositionUseCase: MediatorApplyTpslUseCase,
    getNotAcceptedDealsExistenceUseCase: GetNotAcceptedDealsExistenceUseCase
) : CalculatorUseCase {

    /**
     * Eagerly starts collecting at construction, and the value is true until the first emission,
     * so readers assume not-accepted deals exist until the use case reports otherwise.
     */
    override val notAcceptedDealsExist: StateFlow<Boolean> = getNotAcceptedDealsExistenceUseCase()
        .asFlow()
        .stateIn(delegateScope, SharingStarted.Eagerly, true)

    /**
     * The loading source emits (isLoading, isCall) pairs, and this flow is true only while a put
     * is loading: (true, false) gives true, while (true, true) or (false, false) give false, and
     * the value starts as false.
     */
    override val putLoadingState: StateFlow<Boolean> =
        loaderOpenPositionUseCase.observeLoadingState()
            .asFlow()
            .mapLatest { (isLoading, isCall) -> isLoading && !isCall }
            .stateIn(delegateScope, SharingStarted.Eagerly, false)

    /**
     * Mirrors putLoadingState, so (true, true) gives true and any other pair gives false, which
     * means the two flows are never both true for the same pair.
     */
    override val callLoadingState: StateFlow<Boolean> =
        loaderOpenPositionUseCase.observeLoadingState()
            .asFlow()
            .mapLatest { (isLoading, isCall) -> isLoading && isCall }
            .stateIn(delegateScope, SharingStarted.Eagerly, false)

    override val priceState = MutableStateFlow("")

    override val loadingState = MutableStateFlow(false)

    override val amountState = MutableStateFlow("")
    /**
     * Starts as null, meaning no profit data has been set yet.
     */
    override val optionPriceState = MutableStateFlow<BinaryFlowState.ProfitData?>(null)

    override val errorState = MutableStateFlow<CallPutError?>(null)

    override val payoutState = MutableStateFlow<CallPutPayout?>(null)

    /** Whether a higher payouts promotion covers the selected tab's instrument type. */
    val hasHigherPayoutState = MutableStateFlow(false)

    /** The insured amount's label, null while the deal is not insured. */
    val insuranceAmountState = MutableStateFlow<LazyString?>(null)

    /**
     * Sends an unconfirmed call click, and onCallConfirmed later sends the same direction with
     * isConfirmed set to true.
     */
    override fun onCallClick() {
        onCallPutClick(isConfirmed = false, isCall = true)
    }

    override fun onPutClick() {
        onCallPutClick(isConfirmed = false, isCall = false)
    }

    override fun onCallConfirmed() {
        onCallPutClick(isConfirmed = true, isCall = true)

    }

    override fun onPutConfirmed() {
        onCallPutClick(isConfirmed = true, isCall = false)
    }

    /**
     * Read from the feature flags once at construction, and nothing here updates it afterwards.
     */
    override val hideIconsFlag =
        MutableStateFlow(FeatureFlags.isFeatureEnabled(CoreServices.getFeatures(), "hide-call-put-icons"))

    /**
     * Runs after the property initializers above, so the eager stateIn collections have already
     * started when these collectors launch.
     */
    init {
        collectInsuranceAmount(delegateScope)
        delegateScope.launch {
            runCatching {
                // combine waits until both sources have emitted once, so hasHigherPayoutState stays
                // false until tab info and higher payouts are both known. collectLatest drops an
                // unfinished update when a newer pair arrives.
                combine(
                    tabInfoProvider.observeTabInfo().asFlow(),
                    promoCentreHigherPayoutsUseCase.observeHigherPayouts().asFlow()
                ) { tabInfo, higherPayouts -> tabInfo to higherPayouts }
                    .collectLatest { (tabInfo, higherPayouts) ->
                        HasHigherPayoutStateLambda(this@BinaryInstrumentCallPutWidgetViewModelImpl)(
                            HasHigherPayoutLambda()(tabInfo, higherPayouts)
                        )
                    }
            }.onFailure { error ->
                // Cancellation is passed on, any other failure is only logged
                if (error is CancellationException) throw error
                // After a logged failure the collection ends and hasHigherPayoutState keeps its last value.
                CoroutineErrorLogger.logError(delegateScope, "Error in coroutine", error)
            }
        }
        // Starts right after the higher-payout collector is launched, not after that collector
        // finishes, because launch returns at once.
        collectOptionPriceState(delegateScope)
        // Commission comes from each tab info and currency from each selected balance, and
        // mapLatest drops a mapping still in progress when a newer value arrives.
        collectProfitAmountPercentageChanges(
            delegateScope, instrumentCommissionFlow = tabInfoProvider
                .observeTabInfo()
                .asFlow()
                .mapLatest { tabInfo -> commissionOf(tabInfo) },
            binaryFlow = balanceMediator.observeSelectedBalance()
                .asFlow()
                .mapLatest { balance -> balance.currency }
        )

    }

    /**
     * Sends the analytics event before the click is handled, for confirmed and unconfirmed clicks
     * alike.
     */
    private fun onCallPutClick(isConfirmed: Boolean, isCall: Boolean) {
        sendAnalyticEvent(
            delegateScope,
            isCall
        )
        handleCallPutClick(
            delegateScope,
            isConfirmed,
            isCall

        )
    }


}
