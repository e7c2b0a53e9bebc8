/*
 * Parcelable holder of three Long ids, so they can travel in a Bundle.
 */
package com.quavenor.deposit.dark.success

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DepositSuccessParams(
    val userId: Long,
    val operationId: Long,
    val methodId: Long,

    ) : Parcelable
