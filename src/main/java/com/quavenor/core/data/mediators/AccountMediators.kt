package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.internalbilling.response.Balance
import io.reactivex.Flowable

/** The mediators of the signed-in account: its balances. */
class AccountMediators(val balanceMediator: BalanceMediator) {
    companion object {
        @JvmStatic
        val instance: AccountMediators by lazy { AccountMediators(BalanceMediator.Impl) }

        /** The balances of [instance]'s mediator, as the billing service describes them. */
        @JvmStatic
        val impl: Balances get() = Balances(instance.balanceMediator)
    }

    /** The balances of a mediator as the billing service's [Balance] records. */
    class Balances(private val mediator: BalanceMediator) {
        /** The balance the user has selected, and each change of it. */
        fun observeSelectedBalance(): Flowable<Balance> = mediator.observeSelectedBalance().map { it.balance }
    }
}
