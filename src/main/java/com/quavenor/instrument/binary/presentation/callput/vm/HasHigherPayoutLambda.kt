package com.quavenor.instrument.binary.presentation.callput.vm

import promocentredata.PromoCentreHigherPayouts
import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.util.Optional
import extensions.orFalse

/**
 * Tells whether the selected tab's instrument type is among the higher payout instrument types.
 */
internal class HasHigherPayoutLambda {
    /**
     * An empty optional or null instrument type list gives false; a value of another type throws
     * ClassCastException.
     */
    suspend operator fun invoke(info: TabInfo, optional: Optional<*>): Boolean =
        (optional.value as PromoCentreHigherPayouts?)?.let {
            it.instrumentTypes?.contains(info.asset.instrumentType)
        }.orFalse()
}
