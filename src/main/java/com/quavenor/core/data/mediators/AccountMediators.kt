package com.quavenor.core.data.mediators

/** The mediators of the signed-in account: its balances. */
class AccountMediators(val balanceMediator: BalanceMediator) {
    companion object {
        @JvmStatic
        val instance: AccountMediators by lazy { AccountMediators(BalanceMediator.Impl) }

        /** The balance mediator of [instance]. */
        @JvmStatic
        val impl: BalanceMediator get() = instance.balanceMediator
    }
}
