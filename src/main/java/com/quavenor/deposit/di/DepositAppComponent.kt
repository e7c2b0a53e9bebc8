/*
 * Builds the deposit app component. A companion factory pairs a fresh DepositAppModule with the
 * core and deposit bonus dependencies in DepositAppComponentImpl, and returns it as a
 * BalanceComponent subtype.
 */
package com.quavenor.deposit.di

import com.quavenor.balance.common.di.BalanceComponent
import le.CoreDependencies
import depositbonusdi.DepositBonusDependencies
import depositdi.DepositAppComponentImpl
import depositdi.DepositAppModule
import promocode.PromocodeDependencies

abstract class DepositAppComponent : BalanceComponent {

    companion object {
        /**
         * Because this is an operator get, callers can write DepositAppComponent[core, promo,
         * bonus] instead of naming a method.
         */
        operator fun get(
            coreDependencies: CoreDependencies,
            promocodeDependencies: PromocodeDependencies,
            depositBonusDependencies: DepositBonusDependencies
        ): DepositAppComponent {
            return DepositAppComponentImpl(DepositAppModule(), coreDependencies, depositBonusDependencies)
        }
    }
}
