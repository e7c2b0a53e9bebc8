package com.quavenor.deposit.dark.success

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import com.quavenor.deposit.DepositSelectionViewModel
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import java.math.RoundingMode

/** The deposited amount of a deposit flow and its text in the picked currency ("100.00", "$100.00"). */
data class DepositedAmount(val title: String, val amount: Double)

/** Formats [amount] with the currency's decimals and mask. */
fun CurrencyBilling.formatAmount(amount: BigDecimal): String =
    String.format(mask, amount.setScale(minorUnits, RoundingMode.HALF_UP).toPlainString())

/** The flow's amount in its currency, as the success screen shows it. */
fun DepositSelectionViewModel.cashboxData(): Flowable<DepositedAmount> =
    Flowable.combineLatest(amountProcessor, currencyProcessor, BiFunction { amount: Double, currency: CurrencyBilling ->
        DepositedAmount(currency.formatAmount(BigDecimal.valueOf(amount)), amount)
    })

/** The picked payment method. */
val DepositSelectionViewModel.selectionState: Flowable<CashboxItem> get() = observeSelectedMethod()

/** The picked payment method, when it is a method (not a one-click card or a list action). */
fun DepositSelectionViewModel.cashboxItem(): Flowable<PayMethod> = observeSelectedMethod().ofType(PayMethod::class.java)

/** The payment system of a cashier entry: its id. */
val CashboxItem.paymentSystemId: Long get() = longId

/** The method's code as the cashier names it: its unique id. */
val PayMethod.code: String get() = uniqueId
