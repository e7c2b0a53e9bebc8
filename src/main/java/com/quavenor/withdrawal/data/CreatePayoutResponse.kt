package com.quavenor.withdrawal.data

import com.google.gson.annotations.SerializedName

data class CreatePayoutResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("status") private val status: Int
) {
    /**
     * Only a status of exactly 200 counts as success; any other code is treated as failure.
     */
    val isSuccess get() = status == 200

    /** The payout to follow (its invoice comes with `payout-updated`). */
    val payoutId get() = id

    /** Done at once: the server accepted the payout and gave no payout to follow. */
    val isCompleted get() = isSuccess && id == 0L

    /** Same as [isCompleted]. */
    val isProcessed get() = isCompleted
}
