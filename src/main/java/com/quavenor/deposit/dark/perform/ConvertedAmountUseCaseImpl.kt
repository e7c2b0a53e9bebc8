package com.quavenor.deposit.dark.perform

import androidx.lifecycle.LiveData
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.deposit.DepositSelectionViewModel
import io.reactivex.processors.BehaviorProcessor
import vl.DepositResources
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The amount as typed and as deposited: a fiat amount goes to the selection as it is; an amount
 * typed as [AmountType.CONVERTED] is taken at the deposit currency's precision (the cashier gives
 * no rate to convert with) and kept in [convertedAmount].
 */
class ConvertedAmountUseCaseImpl(
    private val resources: DepositResources,
    selectionViewModel: DepositSelectionViewModel
) {
    var amountType: AmountType = AmountType.FIAT

    val selection = AmountSelection(selectionViewModel)

    val convertedAmount: BehaviorProcessor<Double> = BehaviorProcessor.create()

    fun convertAmount(amount: Double, currency: CurrencyBilling) {
        val deposit = BigDecimal.valueOf(amount).setScale(currency.minorUnits, RoundingMode.DOWN).toDouble()
        convertedAmount.onNext(deposit)
        selection.setAmount(deposit)
    }

    /** The flow's amount and currency as the amount field sets and reads them. */
    class AmountSelection(private val selection: DepositSelectionViewModel) {
        val currencies = Currencies(selection.selectedCurrency)

        /** A null amount leaves the amount as it was. */
        fun setAmount(amount: Double?) {
            amount?.let(selection.amountProcessor::onNext)
        }
    }

    class Currencies(val selected: LiveData<CurrencyBilling?>)
}
