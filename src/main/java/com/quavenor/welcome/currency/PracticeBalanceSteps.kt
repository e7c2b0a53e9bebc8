package com.quavenor.welcome.currency

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.internalbilling.InternalBillingRequests
import com.quavenor.core.microservices.internalbilling.response.Balance
import io.reactivex.Completable
import io.reactivex.Flowable

/** Sets the practice balance's currency on the server ("set-training-balance-currency"). */
internal fun BalanceMediator.setPracticeCurrency(currency: String): Completable =
    observeBalanceData()
        .firstOrError()
        .flatMapCompletable { InternalBillingRequests.setTrainingBalanceCurrency(it.id, currency) }

/** The practice balance as it changes. */
internal fun BalanceMediator.observeBalanceData(): Flowable<Balance> =
    observeBalances()
        .concatMapIterable { balances -> balances.filter { it.balance.type == BalanceData.TYPE_PRACTICE } }
        .map { it.balance }

/** Asks the server for the balances again. */
internal fun BalanceMediator.refresh(): Completable = InternalBillingRequests.getBalances().ignoreElement()
