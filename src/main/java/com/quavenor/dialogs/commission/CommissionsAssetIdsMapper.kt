/*
 * Builds one combined request for the asset IDs held in positions and orders of a single
 * instrument type, across the real and practice balances.
 */
package com.quavenor.dialogs.commission

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.rx.zipSingles
import io.reactivex.Single

internal class CommissionsAssetIdsMapper(private val instrumentType: InstrumentType) :
    (List<BalanceData>) -> Single<*> {

    override fun invoke(balances: List<BalanceData>): Single<*> {
        // balance types 1 and 4
        val realBalanceId = balances.firstOrNull { it.balance.getType() == 1 }?.balance?.getId()
        // If either balance type is missing, its ID stays null and is passed to the requests as
        // is.
        val practiceBalanceId = balances.firstOrNull { it.balance.getType() == 4 }?.balance?.getId()
        // Results are zipped in the listed order: real positions, practice positions, real orders,
        // practice orders.
        return zipSingles(
            listOf(
                CommissionsAssetsRequests.getPositionsAssetsIds(instrumentType, realBalanceId),
                CommissionsAssetsRequests.getPositionsAssetsIds(instrumentType, practiceBalanceId),
                CommissionsAssetsRequests.getOrdersAssetsIds(instrumentType, realBalanceId),
                CommissionsAssetsRequests.getOrdersAssetsIds(instrumentType, practiceBalanceId)
            )
        )
    }
}
