/*
 * Turns a cash box state into a Single of dialog options by zipping two sources. One is the
 * currency of the current balance, read from the balance state stream. The other is a header list
 * that is empty when counting has exactly one currency and otherwise comes from the app currency
 * manager's stream. The zip then pairs the balance currency with the counting currency of the same
 * name.
 */
package com.quavenor.billing

import com.quavenor.app.IQApp
import com.quavenor.app.managers.tab.MapFunctionAdapter
import com.quavenor.billing.repository.CashBoxRepository
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.AccountMediators
import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.internal.operators.flowable.j
import io.reactivex.internal.operators.single.SingleMap

internal object CashBoxCountingMapper : (CashBoxRepository.CashBoxState) -> Any? {
    override fun invoke(state: CashBoxRepository.CashBoxState): Single<SimpleDialogOptions> {
        val counting = state.counting
        // A single currency needs no list to choose from
        val headers = if (counting.currencies.size == 1) {
            Single.just(emptyList<Any>())
        } else {
            j((CoreServices.getApp() as IQApp).currencyManager.currenciesStream())
        }

        val balances = AccountMediators.instance.balanceMediator.balanceStateStream()
        // Each balance state is mapped to its currency by CurrencyBalanceSelector.
        val currency = SingleMap(
            androidx.compose.runtime.snapshots.d_2.b(balances, balances),
            MapFunctionAdapter(CurrencyBalanceSelector, 5)
        )
        val kycPermissions = state.kycPermissions

        // Zip emits once both sources have succeeded; an error from either fails the result.
        return Single.zip(
            currency,
            headers,
            BiFunction { balanceCurrency: Currency, list: List<*> ->
                val billing = counting.currencies.find { it.name == balanceCurrency.name }
                SimpleDialogOptions(counting, kycPermissions, list, billing)
            }
        )
    }
}
