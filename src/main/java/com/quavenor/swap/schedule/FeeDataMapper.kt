package com.quavenor.swap.schedule

import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData

/** Turns an asset's overnight fees (null when the server has none) and a position's cost into its cost fee data. */
internal interface FeeDataMapper {
    fun mapCostFeeData(fee: OvernightFeeData?, cost: Double, isMargin: Boolean, isLong: Boolean): CostFeeData

    /** A fee amount (a rate times the cost) as shown on the schedule. */
    fun formatFee(value: Double, isMargin: Boolean): String
}
