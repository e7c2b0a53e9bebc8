package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue
import h6.b_2
import kotlinx.parcelize.Parcelize

/**
 * A saved payout destination (a card or wallet used before): its id, the payout method it uses,
 * its name, commission and limits.
 */
@Parcelize
data class PayoutCashboxOneClickV2(
    @b_2("id") val id: Long = 0L,
    @b_2("payout_method_id") val payoutMethodId: Long = 0L,
    @b_2("name") val name: String = "",
    @b_2("type") val type: Type = Type.UNKNOWN,
    @b_2("commission") val commission: Double = 0.0,
    @b_2("commissions") val commissions: Map<String, Double>? = null,
    @b_2("limits") val limits: PayoutCashboxMethodLimitsV2 = PayoutCashboxMethodLimitsV2(),
    @b_2("is_unlinkable") val isUnlinkable: Boolean = false
) : Parcelable {

    /** What kind of destination was saved. */
    enum class Type {
        @SerializedName("card") CARD,
        @SerializedName("wallet") WALLET,
        @SerializedName("crypto") CRYPTO,

        @DefaultEnumValue
        UNKNOWN
    }
}
