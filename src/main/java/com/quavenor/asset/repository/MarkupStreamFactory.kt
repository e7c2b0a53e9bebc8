/*
 * Builds, for one instrument type and account, a stream of full active-markup maps. A one-time
 * "get-spread-markups" request gives the starting map, and RisksRequests markup updates are merged
 * into it, with both turned into mutators and folded by scan.
 */
package com.quavenor.asset.repository

import com.quavenor.core.Account
import com.quavenor.core.Core
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.RisksRequests
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.risks.response.markup.MarkupKey
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkups
import com.quavenor.core.rx.mapMutator
import com.quavenor.core.rx.toMutator
import io.reactivex.Flowable

internal class MarkupStreamFactory(private val instrumentType: InstrumentType) : (Account) -> Flowable<Map<MarkupKey, ActiveMarkups>> {

    override fun invoke(account: Account): Flowable<Map<MarkupKey, ActiveMarkups>> {
        val userGroupId = account.userGroupId

        // initial markups snapshot, followed by the live updates applied on top of it
        val request = lib.app.net.requestBuilderFactory.create("get-spread-markups", SpreadMarkups::class.java)
        request.version = "1.0"
        request.param("user_group_id", userGroupId)
        request.param("instrument_type", instrumentType)
        val markups = request.exec()
            .map { spreadMarkups: SpreadMarkups -> spreadMarkups.markups }
            .toFlowable()
            .toMutator()
        val markupUpdates = RisksRequests.markupUpdates(instrumentType, userGroupId)
            .mapMutator { current: Map<MarkupKey, ActiveMarkups>, update: SpreadMarkups -> current + update.markups }

        // concat subscribes to updates only after the snapshot request completes, and scan emits
        // its empty seed map before any mutator is applied.
        return Flowable.concat(markups, markupUpdates)
            .scan(emptyMap()) { current, mutator -> mutator(current) }
    }
}
