package com.quavenor.deposit.dark.perform

import androidx.lifecycle.LiveData
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import com.quavenor.deposit.DepositSelectionViewModel
import di.toLiveData
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import vj.DelegateIdItem
import vl.AmountLimitState
import vl.DepositResources

/**
 * The amount field's limit: the cashier's error for a refused amount (cleared once the amount
 * changes) and the picked method's limit in the picked currency.
 */
class AmountLimitErrorUseCaseImpl(
    private val amounts: DepositSelectionViewModel,
    private val currencies: DepositSelectionViewModel,
    private val methods: DepositSelectionViewModel,
    private val resources: DepositResources
) {
    val limitItemSource: Flowable<DelegateIdItem> = Flowable.combineLatest(
        methods.payMethods(),
        currencies.currencyProcessor,
        BiFunction { method, currency -> DelegateIdItem((method as? PayMethod)?.limits?.get(currency.name)) }
    )

    fun observeLimitError(): LiveData<AmountLimitState> =
        amounts.failedFields.map { AmountLimitState(it["amount"]) }
            .mergeWith(amounts.amountProcessor.distinctUntilChanged().skip(1).map { AmountLimitState(null) })
            .toLiveData()
}
