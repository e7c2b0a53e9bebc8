package com.quavenor.deposit.dark.bonus.failed

import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.PayResponse
import com.quavenor.deposit.DepositParams
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The failed-bonus screen's arguments: the payment's answer and the deposit that was paid. Both are
 * plain data classes (not parcelable), so they travel as raw values inside the screen's bundle.
 */
@Parcelize
class Args(
    val response: @RawValue PayResponse,
    val depositParams: @RawValue DepositParams,
) : Parcelable
