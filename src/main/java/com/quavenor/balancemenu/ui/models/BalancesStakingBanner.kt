/*
 * Holds a staking banner's title, its visibility and the params it was built from. get() derives
 * the title from the highest currency rate and the visibility from availability. GONE is a fixed
 * hidden instance. Equality and hashing cover all three fields, so banners built from equal params
 * compare equal.
 */
package com.quavenor.balancemenu.ui.models

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.AmountFormatter
import com.quavenor.staking.common.data.models.StakingParams

class BalancesStakingBanner(
    val title: LazyString,
    val visible: Boolean,
    val stakingParams: StakingParams
) {

    companion object {

        fun get(stakingParams: StakingParams): BalancesStakingBanner {
            // This is null when currencies is empty. The title's format argument then becomes an
            // empty string instead of a number.
            val maxRate = stakingParams.currencies.maxOfOrNull { it.rate }
            val title = LazyString.from(R.string.stakings_deposit,
                maxRate?.let { AmountFormatter.formatDecimal(it, 0, 3) } ?: ""
            )

            return BalancesStakingBanner(title, stakingParams.isAvailable, stakingParams)
        }

        /**
         * This is a single shared instance, so every hidden banner is equal to it.
         */
        val GONE = BalancesStakingBanner(LazyString.Empty, false, StakingParams.NOT_AVAILABLE)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BalancesStakingBanner) return false

        if (title != other.title) return false
        if (visible != other.visible) return false
        if (stakingParams != other.stakingParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + stakingParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "BalancesStakingBanner(title=$title, isVisible=$visible, stakingParams=$stakingParams)"
    }
}
