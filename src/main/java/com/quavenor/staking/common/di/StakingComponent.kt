package com.quavenor.staking.common.di

import currencyselector.CurrencySelectorDependencies
import thanks.ThanksDependencies

/** The staking flow's graph: what its screens take from it. */
interface StakingComponent {
    fun thanksDependencies(): ThanksDependencies

    fun currencySelectorDependencies(): CurrencySelectorDependencies
}
