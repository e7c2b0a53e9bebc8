package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawCommissions
import com.quavenor.core.microservices.withdraw.response.adapter.CommonPayoutField
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawLimit
import com.quavenor.core.microservices.withdraw.response.adapter.CommonAmountLimit
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawPartner

/**
 * A withdrawal method as the methods list keeps it (the saved card of [CardWithdrawMethod]): its
 * commission, input fields, limits and partners, the key that tells two saved entries apart, and
 * its kind.
 */
interface BaseWithdrawMethod : Parcelable {
    val id: Long
    val name: String
    val commission: Double
    val commissions: CommonWithdrawCommissions?
    val fields: List<CommonPayoutField>
    val limits: CommonWithdrawLimit?
    var maxLimit: CommonAmountLimit?
    val partners: List<CommonWithdrawPartner>?

    /** A key unique among the user's methods (the same method may be saved more than once). */
    fun getUniqueKey(): String

    fun type(): WithdrawMethodType
}
