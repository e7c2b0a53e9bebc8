package com.quavenor.instrument.confirmation.digital

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instrument.confirmation.BuyHelper
import io.reactivex.Flowable

/**
 * The instrument a digital confirmation is for: its asset, the currency of the amounts, the digits
 * amounts are shown with and the minimum investment.
 */
interface ConfirmationInstrument {
    val asset: Asset
    val currencyStream: Flowable<Currency>
    val precision: Int
    val minAmountStream: Flowable<Double>
}

/** The deal amount stream under the name the confirmation reads. */
internal fun BuyHelper.getAmountFlowable() = amountFlowable

/** The selected balance stream under the name the confirmation reads. */
internal fun BuyHelper.getSelectedBalanceFlowable() = selectedBalanceFlowable
