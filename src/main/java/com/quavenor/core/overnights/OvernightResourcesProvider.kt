/*
 * Maps every emission of the balance source to overnight resources rebuilt from strings; the
 * companion object serves as a default provider.
 */
package com.quavenor.core.overnights

import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Flowable
import yh.OvernightsResources

interface OvernightResourcesProvider {
    fun getOvernightsResources(): Flowable<OvernightsResources> =
        BalanceMediator.instance.source.observe().map { OvernightsResources.fromStrings() }

    companion object : OvernightResourcesProvider
}
