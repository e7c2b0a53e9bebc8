package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * One payout of the withdrawal history: amount and currency, its status, whether it can still be
 * cancelled, the expected transfer date (month and day), the link id and any error.
 */
@Parcelize
data class WithdrawPayout(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("status") val status: WithdrawalPayoutStatus = WithdrawalPayoutStatus.OTHER,
    @SerializedName("is_cancelable") val isCancelable: Boolean = false,
    @SerializedName("transfer_date") @JsonAdapter(MonthAndDayDateDeserializer::class) val transferDate: Date? = null,
    @SerializedName("link_id") val linkId: String? = null,
    @SerializedName("error") val error: WithdrawalPayoutError? = null,
    @SerializedName("error_message") val errorMessage: String? = null,
    @SerializedName("verification") val verification: WithdrawalPayoutVerification? = null
) : Parcelable
