package com.quavenor.portfolio.currency_conversion

import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Flowable

/** The account currency of a balance, by its code. */
internal class BalanceCurrency(val currency: String)

/** The currency of the balance the user trades on. */
internal fun BalanceMediator.observeMarginalBalance(): Flowable<BalanceCurrency> =
    observeSelectedBalance().map { BalanceCurrency(it.currency.code) }
