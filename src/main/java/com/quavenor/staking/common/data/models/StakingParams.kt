package com.quavenor.staking.common.data.models

import com.quavenor.core.microservices.configuration.response.Currency

/** One currency that can be staked, at a yearly [rate] in percent; [amount] is the user's amount in it. */
data class StakingCurrency(
    val currency: Currency,
    val rate: Double,
    val amount: Double
) {
    /** The currency's icon. */
    val imageUrl: String? get() = currency.image
}

/** Whether staking is offered to the user, and in which currencies. */
data class StakingParams(
    val isAvailable: Boolean,
    val currencies: List<StakingCurrency>
) {
    companion object {
        val NOT_AVAILABLE = StakingParams(false, emptyList())
    }
}
