package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import json.JsonName
import kotlinx.parcelize.Parcelize

/** A deposit amount offered as a preset: the amount and its currency. */
@Parcelize
data class Deposit(
    @JsonName("amount")
    val amount: Double = 0.0,
    @JsonName("currency")
    val currency: String = ""
) : Parcelable
