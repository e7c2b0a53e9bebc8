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
import ea.DepositState

/**
 * What the user picked in one deposit flow (currency, payment method) and the latest deposit
 * state, shared by the screens under one deposit navigator. The picks survive process death in
 * [savedStateHandle].
 */
class DepositSelectionViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** The latest deposit state; empty until the first one arrives. */
    val depositStateProcessor: IQBehaviorProcessor<DepositState> = IQBehaviorProcessor.create()

    /** True once a crypto deposit succeeded while the flow was open. */
    val cryptoDepositSucceeded = MutableLiveData<Boolean>()

    /** Whether the cashbox lets the user deposit. */
    val countingEnabled = MutableLiveData<Boolean>()

    val selectedCurrency = MutableLiveData<CurrencyBilling?>()
    val selectedMethod = MutableLiveData<CashboxItem?>()

    fun selectCurrency(currency: CurrencyBilling?) {
        savedStateHandle[STATE_SELECTED_CURRENCY] = currency
        selectedCurrency.postValue(currency)
    }

    fun selectMethod(method: CashboxItem?) {
        savedStateHandle[STATE_SELECTED_METHOD] = method
        selectedMethod.postValue(method)
    }

    companion object {
        const val STATE_SELECTED_CURRENCY = "STATE_SELECTED_CURRENCY"
        const val STATE_SELECTED_METHOD = "STATE_SELECTED_METHOD"

        /** The selection of the deposit flow [f] belongs to ([f] is its navigator). */
        @JvmStatic
        fun create(f: Fragment): DepositSelectionViewModel =
            ViewModelProvider(f, viewModelFactory {
                initializer { DepositSelectionViewModel(createSavedStateHandle()) }
            })[DepositSelectionViewModel::class.java]
    }
}
