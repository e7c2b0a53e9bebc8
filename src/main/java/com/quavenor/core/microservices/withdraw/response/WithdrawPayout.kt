package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import h6.b_2
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * One payout of the withdrawal history: amount and currency, its status, whether it can still be
 * cancelled, the expected transfer date (month and day), the link id and any error.
 */
@Parcelize
data class WithdrawPayout(
    @b_2("id") val id: Long = 0L,
    @b_2("amount") val amount: Double = 0.0,
    @b_2("currency") val currency: String = "",
    @b_2("status") val status: WithdrawalPayoutStatus = WithdrawalPayoutStatus.OTHER,
    @b_2("is_cancelable") val isCancelable: Boolean = false,
    @b_2("transfer_date") @JsonAdapter(MonthAndDayDateDeserializer::class) val transferDate: Date? = null,
    @b_2("link_id") val linkId: String? = null,
    @b_2("error") val error: WithdrawalPayoutError? = null,
    @b_2("error_message") val errorMessage: String? = null,
    @b_2("verification") val verification: WithdrawalPayoutVerification? = null
) : Parcelable
