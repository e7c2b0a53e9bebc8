package com.quavenor.instrument.marginal

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable

/** The margin panel's deal being set up: its asset, the amount and the balances. */
interface MarginRepo {
    val asset: Asset?
    val balanceMediator: BalanceMediator

    /** The deal's amount (quantity), again when it changes. */
    fun amount(): Flowable<Double>

    /** The traded asset as the TP/SL dialog needs it. */
    data class Asset(val assetId: Int, val type: InstrumentType, val leverage: Int)
}
