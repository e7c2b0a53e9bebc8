package currencyselector

import com.quavenor.staking.common.data.models.StakingCurrency

/** What the staking currency selector needs from the staking flow. */
interface CurrencySelectorDependencies {
    /** Goes on with staking in [currency]. */
    fun next(currency: StakingCurrency)

    /** Goes back to the previous step of the flow. */
    fun back()

    /** Opens how staking works. */
    fun openFaq()
}
