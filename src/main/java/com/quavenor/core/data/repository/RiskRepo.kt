package com.quavenor.core.data.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.custodialfee.CustodialFeeData
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import io.reactivex.Flowable

/** The fees of an instrument type's assets: commissions, overnight and custodial fees. */
interface RiskRepo {
    /** Commission by asset id. */
    fun getCommissions(instrumentType: InstrumentType): Flowable<Map<Int, Commission>>

    /** Overnight fee by (asset id, leverage). */
    fun getOvernightFees(instrumentType: InstrumentType): Flowable<Map<Pair<Int, Int>, OvernightFeeData>>

    /** Custodial fee by asset id. */
    fun getCustodialFees(instrumentType: InstrumentType): Flowable<Map<Int, CustodialFeeData>>
}
