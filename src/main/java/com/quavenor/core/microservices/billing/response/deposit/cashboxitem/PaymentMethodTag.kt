/*
 * Lists the groups a payment method can fall under. Gson maps each lowercase JSON name to a
 * constant, and each constant carries a title string resource and a name for analytics.
 */
package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.quavenor.R

enum class PaymentMethodTag(@StringRes val titleResId: Int, val analyticsName: String) {

    @SerializedName("withdrawals")
    WITHDRAWALS(R.string.withdrawals_literally, "withdrawals"),

    /**
     * The analytics name here differs from the JSON name.
     */
    @SerializedName("mine")
    MINE(R.string.my_methods, "my_method"),

    @SerializedName("recommended")
    RECOMMENDED(R.string.recommended, "recommended"),

    @SerializedName("crypto")
    CRYPTO(R.string.crypto_deposit, "crypto"),

    @SerializedName("other")
    OTHER(R.string.other, "other")

}
