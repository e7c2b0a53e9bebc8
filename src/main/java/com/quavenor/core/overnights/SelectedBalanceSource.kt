package com.quavenor.core.overnights

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Flowable

/** The balance the user has selected, as a source the overnight labels follow. */
internal val BalanceMediator.source: SelectedBalanceSource get() = SelectedBalanceSource(this)

internal class SelectedBalanceSource(private val mediator: BalanceMediator) {
    fun observe(): Flowable<BalanceData> = mediator.observeSelectedBalance()
}
