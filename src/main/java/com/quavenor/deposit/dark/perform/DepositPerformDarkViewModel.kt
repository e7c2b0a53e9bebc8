/*
 * Builds the state for the deposit amount screen by pulling LiveData from several injected use
 * cases and exposing them to the UI. Instances come from get, which asks ViewModelProvider for one
 * and lets FragmentFactory build it on first request. Limit errors are funnelled into
 * amountLimitState, and the cashback banner is pushed again whenever that state changes.
 * applyAmount is the entry point for user input: it records the amount type, then either stores
 * the fiat amount on the selection or converts it into the selected currency.
 */
package com.quavenor.deposit.dark.perform

import a40.PromocodeInputUseCase
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModelProvider
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.DepositDarkAnalytics
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import com.quavenor.deposit.preset.DepositPresetsViewModel
import di.DisposableContainer
import di.toLiveData
import viewmodel.BaseViewModel
import analytics.DurationTracker
import features.FeaturesProvider
import translations.DepositTranslations
import vj.DelegateIdItem
import vl.AmlWarningUseCase
import vl.AmountLimitState
import vl.DelegateIdProvider
import vl.DepositBonusUseCase
import vl.DepositResources
import vl.FieldAvailabilityUseCase
import vl.PerformAnalytics
import zk.DepositMethodNameHolder

@StabilityInferred(parameters = 0)
class DepositPerformDarkViewModel(
    fragment: Fragment,
    initialAmount: Double?,

    disposableUseCase: DisposableContainer,
    private val resources: DepositResources,
    private val features: FeaturesProvider,
    val promocodeInputUseCase: PromocodeInputUseCase,
    private val selectionViewModel: DepositSelectionViewModel,
    private val navigatorViewModel: DepositNavigatorViewModel,
    private val depositPayViewModel: DepositPayViewModel,
    private val depositTranslations: DepositTranslations,
    private val amountLimitErrorUseCase: AmountLimitErrorUseCaseImpl,

    private val fieldAvailabilityUseCase: FieldAvailabilityUseCase,
    private val cashbackBannerUseCase: CashbackDepositPerformBannerUseCaseImpl,
    private val depositBonusUseCase: DepositBonusUseCase,
    private val amlWarningUseCase: AmlWarningUseCase,
    private val kycWarningUseCase: KycWarningUseCase,

    private val termsUseCase: TermsUseCaseImpl,
    private val performAnalytics: PerformAnalytics = PerformAnalytics(),
    private val depositAnalytics: DepositDarkAnalytics = DepositDarkAnalytics,
    private val depositMethodNameHolder: DepositMethodNameHolder = DepositMethodNameHolder,
) : BaseViewModel(0),
    DelegateIdProvider {
    /**
     * Presets are tied to the fragment and seeded with the amount the factory took from the
     * navigator, which may be null.
     */
    val presets: DepositPresetsViewModel =
        DepositPresetsViewModel.get(fragment, initialAmount)
    /**
     * Shares selectionViewModel with the rest of the screen, so applyAmount below writes into the
     * same selection other use cases observe.
     */
    val convertedAmount: ConvertedAmountUseCaseImpl =
        ConvertedAmountUseCaseImpl(resources, selectionViewModel)
    val selectionEnabled: Boolean = selectionViewModel.selectionEnabled

    /**
     * Mirrors the use case's limit error stream; distinctUntilChanged drops consecutive equal
     * states so observers only react to real changes.
     */
    val amountLimitState: LiveData<AmountLimitState> =
        MediatorLiveData<AmountLimitState>().let { mediator ->
            mediator.addSource(amountLimitErrorUseCase.observeLimitError()) { mediator.value = it }
            mediator.distinctUntilChanged()
        }

    // Re-evaluated whenever either the banner or the amount limit state changes
    val cashbackBannerState: LiveData<CashbackDepositPerformBanner> =
        MediatorLiveData<CashbackDepositPerformBanner>().let { mediator ->
            val banner = cashbackBannerUseCase.banner
            mediator.addSource(banner) { mediator.value = banner.value }
            // A limit change re-sends the current banner value rather than a new one, so after
            // distinctUntilChanged observers see an update only if that value differs from the
            // last one sent.
            mediator.addSource(amountLimitState) { mediator.value = banner.value }
            mediator.distinctUntilChanged()
        }

    /**
     * Runs once per instance on the container the factory also hands to DepositBonusUseCase and
     * TermsUseCaseImpl.
     */
    init {
        disposableUseCase.autoDispose()
    }

    companion object {
        /**
         * ViewModelProvider returns the instance already stored in this fragment's store if there
         * is one, so FragmentFactory runs only on the first call.
         */
        fun get(fragment: Fragment): DepositPerformDarkViewModel =
            ViewModelProvider(fragment.viewModelStore, FragmentFactory(fragment))[DepositPerformDarkViewModel::class.java]
    }

    /** The AML popup over the amount field (empty when none). */
    fun observeAmlWarning() = amlWarningUseCase.observeWarning()

    /** Whether the amount field takes input (no KYC warning, no used-up AML limit). */
    fun observeFieldAvailability() = fieldAvailabilityUseCase.observeAvailability()

    override fun observeLimitError(): LiveData<AmountLimitState> = amountLimitErrorUseCase.observeLimitError()
    /**
     * Exposes the use case's limit item source through toLiveData.
     */
    override fun observeLimitItem(): LiveData<DelegateIdItem> = amountLimitErrorUseCase.limitItemSource.toLiveData()

    /**
     * Must be assigned before it is first read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var durationTracker: DurationTracker

    /**
     * The type is stored before the branch, so it is updated even when nothing else happens. A
     * FIAT amount, including null, goes straight to the selection. Any other type with null is
     * ignored. With, say, 50.0 and a selected currency, convertAmount(50.0, currency) runs. If no
     * currency is selected, the amount is dropped.
     */
    fun applyAmount(type: AmountType, amount: Double?) {
        val selection = convertedAmount.selection
        convertedAmount.amountType = type

        if (type == AmountType.FIAT) {
            selection.setAmount(amount)
        } else if (amount != null) {
            val currency = selection.currencies.selected.value
            currency?.let { convertedAmount.convertAmount(amount, it) }
        }
    }
}
