/*
 * Holds a PayPal outcome as a Parcelable value with an optional nonce, device data and error, each
 * defaulting to null.
 */
package com.quavenor.deposit.activityresult

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PayPalResult(
    val nonce: String? = null,
    val deviceData: String? = null,
    val error: Exception? = null
) : Parcelable
