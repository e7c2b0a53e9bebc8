package com.quavenor.core.microservices.risks

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.commission.CommissionsChanged
import com.quavenor.core.microservices.risks.response.commission.CommissionsResponse
import io.reactivex.Flowable
import io.reactivex.Single

/** The commissions of a user group's assets of one instrument type, and their changes. */
interface RisksRequests {
    fun requestCommissions(userGroupId: Long, instrumentType: InstrumentType): Single<List<Commission>>

    fun observeCommissionUpdates(userGroupId: Long, instrumentType: InstrumentType): Flowable<Commission>

    /** Over the bus: the group's trading params (v2) and its "commission-changed" events. */
    object Impl : RisksRequests {
        override fun requestCommissions(userGroupId: Long, instrumentType: InstrumentType): Single<List<Commission>> =
            CoreServices.requests().create(CommissionsResponse::class.java, "get-trading-group-params")
                .param(instrumentType, "instrument_type")
                .param(userGroupId, "user_group_id")
                .version("2.0")
                .build()
                .map { response -> response.items }

        override fun observeCommissionUpdates(userGroupId: Long, instrumentType: InstrumentType): Flowable<Commission> =
            CoreServices.events().create(CommissionsChanged::class.java, "commission-changed")
                .version("1.0")
                .param(instrumentType, "instrument_type")
                .param(userGroupId, "user_group_id")
                .filter { it.instrumentType == instrumentType && it.userGroupId == userGroupId }
                .build()
                .map { changed -> changed.commission.copy(activeId = changed.activeId, instrumentType = changed.instrumentType) }
    }
}
