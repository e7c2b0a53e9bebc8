/*
 * Bundles the chosen withdrawal method, the user's payout settings, the available balance and a
 * maximum amount into one Parcelable value.
 */
package com.quavenor.withdraw.fields

import android.os.Parcelable

import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.microservices.withdraw.response.UserPayoutSettings
import com.quavenor.core.microservices.withdraw.response.adapter.CommonBaseWithdrawMethod

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties, so each property type
 * must be parcelable.
 */
@Parcelize
data class WithdrawFieldsData(
    val method: CommonBaseWithdrawMethod,
    val payoutSettings: UserPayoutSettings,
    val balanceData: AvailableBalanceData,
    val maxAmount: Double
) : Parcelable
