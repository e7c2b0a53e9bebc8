package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue
import kotlinx.parcelize.Parcelize

/**
 * A saved payout destination (a card or wallet used before): its id, the payout method it uses,
 * its name, commission and limits.
 */
@Parcelize
data class PayoutCashboxOneClickV2(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("payout_method_id") val payoutMethodId: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("type") val type: Type = Type.UNKNOWN,
    @SerializedName("commission") val commission: Double = 0.0,
    @SerializedName("commissions") val commissions: Map<String, Double>? = null,
    @SerializedName("limits") val limits: PayoutCashboxMethodLimitsV2 = PayoutCashboxMethodLimitsV2(),
    @SerializedName("is_unlinkable") val isUnlinkable: Boolean = false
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
