package com.quavenor.core.microservices.withdraw

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue
import kotlinx.parcelize.Parcelize

/** A payout invoice as the payout-updated event reports it: amount, currency and state. */
@Parcelize
data class WithdrawalInvoice(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("status") val status: Status = Status.IN_PROGRESS,
    @SerializedName("error") val error: Error? = null,
    @SerializedName("status_message") val statusMessage: String? = null,
    @SerializedName("payout_method") val payoutMethod: String? = null,
    @SerializedName("verification") val payoutVerification: Verification? = null,
    @SerializedName("verification_id") val verificationId: Long? = null,
    @SerializedName("user_summary") val userSummary: UserSummary? = null
) : Parcelable {

    /** Why the payout failed. */
    @Parcelize
    data class Error(@SerializedName("description") val description: String? = null) : Parcelable

    /** What the user has to confirm before the payout goes on. */
    @Parcelize
    data class Verification(@SerializedName("description") val description: String? = null) : Parcelable

    /** The user's verification state when the invoice was made. */
    @Parcelize
    data class UserSummary(@SerializedName("is_verified") val verified: Boolean = false) : Parcelable {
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
