package com.quavenor.core.microservices.withdraw

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue
import h6.b_2
import kotlinx.parcelize.Parcelize

/** A payout invoice as the payout-updated event reports it: amount, currency and state. */
@Parcelize
data class WithdrawalInvoice(
    @b_2("id") val id: Long = 0L,
    @b_2("amount") val amount: Double = 0.0,
    @b_2("currency") val currency: String = "",
    @b_2("status") val status: Status = Status.IN_PROGRESS,
    @b_2("error") val error: Error? = null,
    @b_2("status_message") val statusMessage: String? = null,
    @b_2("payout_method") val payoutMethod: String? = null,
    @b_2("verification") val payoutVerification: Verification? = null,
    @b_2("verification_id") val verificationId: Long? = null,
    @b_2("user_summary") val userSummary: UserSummary? = null
) : Parcelable {

    /** Why the payout failed. */
    @Parcelize
    data class Error(@b_2("description") val description: String? = null) : Parcelable

    /** What the user has to confirm before the payout goes on. */
    @Parcelize
    data class Verification(@b_2("description") val description: String? = null) : Parcelable

    /** The user's verification state when the invoice was made. */
    @Parcelize
    data class UserSummary(@b_2("is_verified") val verified: Boolean = false) : Parcelable {
        fun isVerified(): Boolean = verified
    }

    enum class Status {
        @SerializedName("in_progress") IN_PROGRESS,
        @SerializedName("pending_verification") PENDING_VERIFICATION,
        @SerializedName("success") SUCCESS,
        @SerializedName("failed") FAILED,
        @SerializedName("cancelled") CANCELLED,

        @DefaultEnumValue
        UNKNOWN
    }

    companion object {
        /** The invoice of a payout the server already processed: the entered amount, done. */
        @JvmStatic
        fun fromAmount(amount: Double, currency: String): WithdrawalInvoice =
            WithdrawalInvoice(amount = amount, currency = currency, status = Status.SUCCESS)

        /** Same as [fromAmount]. */
        @JvmStatic
        fun create(amount: Double, currency: String): WithdrawalInvoice = fromAmount(amount, currency)
    }
}
