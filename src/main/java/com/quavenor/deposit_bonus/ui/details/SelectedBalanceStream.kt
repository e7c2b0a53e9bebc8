package com.quavenor.deposit_bonus.ui.details

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Flowable

/** The selected balance as it changes. */
internal fun BalanceMediator.observeBalanceData(): Flowable<BalanceData> = observeSelectedBalance()
