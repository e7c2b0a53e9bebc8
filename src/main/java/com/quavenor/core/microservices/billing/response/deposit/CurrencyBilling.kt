package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import json.JsonName
import kotlinx.parcelize.Parcelize

/** A currency the cashier takes deposits in: its code, symbol and mask, and preset amounts. */
@Parcelize
data class CurrencyBilling(
    @JsonName("id")
    val id: Long = 0L,
    @JsonName("name")
    val name: String = "",
    @JsonName("symbol")
    val symbol: String = "",
    @JsonName("mask")
    val mask: String = "%s",
    @JsonName("minor_units")
    val minorUnits: Int = 2,
    @JsonName("presets")
    val presets: List<Double> = emptyList()
) : Parcelable
