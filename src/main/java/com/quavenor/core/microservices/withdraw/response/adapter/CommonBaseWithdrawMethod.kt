/*
 * Defines the common shape of a withdrawal method as a Parcelable contract. Code can read a
 * method's fees, limits, availability, payout fields and restrictions without knowing the concrete
 * class.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcelable
import com.quavenor.core.microservices.withdraw.response.BillingRestrictionId
import com.quavenor.core.microservices.withdraw.response.UvRestrictionId
import com.quavenor.core.microservices.withdraw.response.WithdrawMethodType

interface CommonBaseWithdrawMethod : Parcelable {
    val billingRestrictions: List<BillingRestrictionId>?
    val category: String
    val commissions: CommonWithdrawCommissions?
    val description: String
    val disabledReason: String?
    val fee: Double
    val iconUrl: String
    val id: Long
    /**
     * isAvailable and isDisabled are declared independently, so each implementation decides how
     * they relate.
     */
    val isAvailable: Boolean
    val isDisabled: Boolean
    /**
     * Amount bounds appear in three nullable members (limit, maxAmount, amountLimit), and the
     * interface sets no rule between them.
     */
    val limit: CommonWithdrawLimit?
    val maxAmount: Double?
    val name: String
    val payoutFields: List<CommonPayoutField>
    val processingTime: CommonProcessingTime
    val uvRestrictions: List<UvRestrictionId>?
    val amountLimit: CommonAmountLimit?
    fun type(): WithdrawMethodType
}
