package com.quavenor.keyboard.funds

import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.toAvailableBalanceData
import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable

/** The selected balance with what it has available for deals (for a margin balance, what its portfolio leaves). */
internal fun BalanceMediator.observeAvailableBalance(): Flowable<AvailableBalanceData> =
    marginalBalance().toAvailableBalanceData()

/** The largest order the funds allow: [select] applied to a balance and the current instrument type. */
internal class MaxOrder(private val select: (AvailableBalanceData, InstrumentType) -> Double) {
    fun provideOrder(pair: Pair<AvailableBalanceData, InstrumentType>): Double = select(pair.first, pair.second)
}
