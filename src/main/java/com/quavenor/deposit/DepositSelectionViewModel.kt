package com.quavenor.deposit

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import ea.DepositState
import com.quavenor.billing.BillingSnapshot
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

/**
 * What the user picked in one deposit flow (currency, payment method) and the latest deposit
 * state, shared by the screens under one deposit navigator. The picks survive process death in
 * [savedStateHandle].
 */
class DepositSelectionViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** The latest deposit state; empty until the first one arrives. */
    val depositStateProcessor: IQBehaviorProcessor<DepositState> = IQBehaviorProcessor.create()

    /** A running wait for a payment result, and who gets it; the failure screen drops both. */
    var resultSubscription: org.reactivestreams.Subscription? = null
    var resultListener: ((Any) -> Unit)? = null

    /** True once a crypto deposit succeeded while the flow was open. */
    val cryptoDepositSucceeded = MutableLiveData<Boolean>()

    /** The arguments of the invoice a payment made; the invoice step reads them. */
    val arguments: BehaviorProcessor<com.quavenor.deposit.invoice.InvoiceArguments> = BehaviorProcessor.create()

    /** Translated errors of the fields a payment was refused for, by field name. */
    val failedFields: BehaviorProcessor<Map<String, String>> = BehaviorProcessor.create()

    /** The flow's saved state (see [savedStateHandle]). */
    val savedState: SavedStateHandle get() = savedStateHandle

    /** Whether the cashbox lets the user deposit. */
    val countingEnabled = MutableLiveData<Boolean>()

    /** Each deposit state, as the one-click functions read the cashbox from it. */
    val cashboxStream: Flowable<DepositState> get() = depositStateProcessor

    /** Whether the user may pick a method (one-click turns it on). */
    val selectionEnabledProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    /** Whether the flow pays with a saved one-click card. */
    val oneClickProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    /** [selectionEnabledProcessor] as it changes. */
    val isEnabled: Flowable<Boolean> get() = selectionEnabledProcessor.distinctUntilChanged()

    val selectedCurrency = MutableLiveData<CurrencyBilling?>()
    val selectedMethod = MutableLiveData<CashboxItem?>()

    /** The picked currency, once there is one (the amount and presets follow it). */
    val currencyProcessor: BehaviorProcessor<CurrencyBilling> = BehaviorProcessor.create()

    /** The picked payment method, once there is one. */
    private val methodProcessor: BehaviorProcessor<CashboxItem> = BehaviorProcessor.create()

    /** The amount entered or picked for the deposit. */
    val amountProcessor: BehaviorProcessor<Double> = BehaviorProcessor.create()

    /** The picked payment method as it changes. */
    fun payMethods(): Flowable<CashboxItem> = methodProcessor

    fun observeSelectedMethod(): Flowable<CashboxItem> = methodProcessor

    fun observeCashboxItem(): Flowable<CashboxItem> = methodProcessor

    /** Whether the user may pick a method now. */
    val selectionEnabled: Boolean get() = selectionEnabledProcessor.value == true

    /** Whether the amount may be entered: the cashbox lets the user deposit. */
    val showDepositInput: Flowable<Boolean> get() = depositStateProcessor.map { it.cashbox.counting.isEnabled() }

    /** The cashier's limits for the picked method: its restrictions and the method's AML limits left. */
    val billingSnapshot: Flowable<BillingSnapshot>
        get() = Flowable.combineLatest(depositStateProcessor, methodProcessor, BiFunction { state: DepositState, method: CashboxItem ->
            BillingSnapshot(BillingSnapshot.Limits(
                BillingSnapshot.CashboxLimit(state.cashbox.counting.billingRestrictions),
                BillingSnapshot.DepositLimit((method as? PayMethod)?.amlLimits)
            ), state.cashbox.counting.payMethods)
        })

    fun selectCurrency(currency: CurrencyBilling?) {
        savedStateHandle[STATE_SELECTED_CURRENCY] = currency
        selectedCurrency.postValue(currency)
        currency?.let(currencyProcessor::onNext)
    }

    fun selectMethod(method: CashboxItem?) {
        savedStateHandle[STATE_SELECTED_METHOD] = method
        selectedMethod.postValue(method)
        method?.let(methodProcessor::onNext)
    }

    /** The method picked on the methods list. */
    fun selectCashboxItem(item: CashboxItem) = selectMethod(item)

    companion object {
        const val STATE_SELECTED_CURRENCY = "STATE_SELECTED_CURRENCY"
        const val STATE_SELECTED_METHOD = "STATE_SELECTED_METHOD"

        /** The selection of the deposit flow [f] belongs to ([f] is its navigator, or a step under it). */
        @JvmStatic
        fun create(f: Fragment): DepositSelectionViewModel =
            ViewModelProvider(ne.BackPressedHelper.findParent(f, DepositNavigatorFragment::class.java, false) ?: f, viewModelFactory {
                initializer { DepositSelectionViewModel(createSavedStateHandle()) }
            })[DepositSelectionViewModel::class.java]
    }
}
