/*
 * Sealed Parcelable set of entry points, so a when over it can be exhaustive; buy and sell carry
 * an order type, the two objects carry none.
 */
package com.quavenor.kyc.welcome

import android.os.Parcelable
import com.quavenor.core.microservices.trading.response.order.OrderType
import kotlinx.parcelize.Parcelize

internal sealed class StartKycEntryPoint : Parcelable {

    @Parcelize
    data class BuyEntryPoint(val orderType: OrderType) : StartKycEntryPoint()

    @Parcelize
    data class SellEntryPoint(val orderType: OrderType) : StartKycEntryPoint()

    @Parcelize
    object AssetBlockEntryPoint : StartKycEntryPoint()

    @Parcelize
    object AfterRegistrationEntryPoint : StartKycEntryPoint()

}
