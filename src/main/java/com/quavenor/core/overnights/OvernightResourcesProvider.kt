package com.quavenor.core.overnights

import com.quavenor.core.data.mediators.BalanceMediator
import ge0.f
import yh.OvernightsResources

/**
 * The companion implements the interface, so the default can be called as
 * OvernightResourcesProvider.getOvernightsResources().
 */
interface OvernightResourcesProvider {
    /**
     * Derived from the balance source, so a new value can follow each balance emission.
     */
    fun getOvernightsResources(): f<OvernightsResources> =
        BalanceMediator.instance.source.observe().map { OvernightsResources.fromStrings() }

    companion object : OvernightResourcesProvider
}
