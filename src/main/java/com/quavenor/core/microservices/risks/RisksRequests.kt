package com.quavenor.core.microservices.risks

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.commission.CommissionsChanged
import com.quavenor.core.microservices.risks.response.commission.CommissionsResponse
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkups
import io.reactivex.Flowable
import io.reactivex.Single

/** The risks service: commissions of a user group per instrument type, and spread markup updates. */
interface RisksRequests {

    /** get-commissions: the commissions of every asset of [instrumentType] for [userGroupId]. */
    fun requestCommissions(userGroupId: Long, instrumentType: InstrumentType): Single<List<Commission>>

    /** commission-changed: each changed commission of [instrumentType] for [userGroupId]. */
    fun observeCommissionUpdates(userGroupId: Long, instrumentType: InstrumentType): Flowable<Commission>

    companion object : RisksRequests {

        /** The requests over the bus (this companion), under the name the data layer uses. */
        val Impl: RisksRequests get() = this

        override fun requestCommissions(userGroupId: Long, instrumentType: InstrumentType): Single<List<Commission>> =
            CoreServices.requests().create(CommissionsResponse::class.java, "get-commissions")
                .version("1.0")
                .param(instrumentType, "instrument_type")
                .param(userGroupId, "user_group_id")
                .exec()
                .map { it.items }

        override fun observeCommissionUpdates(userGroupId: Long, instrumentType: InstrumentType): Flowable<Commission> =
            CoreServices.events().create(CommissionsChanged::class.java, "commission-changed")
                .version("1.0")
                .param(instrumentType, "instrument_type")
                .param(userGroupId, "user_group_id")
                .filter { it.instrumentType == instrumentType && it.userGroupId == userGroupId }
                .build()
                .map { it.commission }

        /** spread-markups-changed: the changed markups of [instrumentType] for [userGroupId]. */
        @JvmStatic
        fun markupUpdates(instrumentType: InstrumentType, userGroupId: Long): Flowable<SpreadMarkups> =
            CoreServices.events().create(SpreadMarkups::class.java, "spread-markups-changed")
                .version("1.0")
                .param(instrumentType, "instrument_type")
                .param(userGroupId, "user_group_id")
                .build()
    }
}
