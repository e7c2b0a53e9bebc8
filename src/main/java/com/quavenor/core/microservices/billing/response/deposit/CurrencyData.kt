package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import json.JsonName
import kotlinx.parcelize.Parcelize

/** A currency a balance can be opened or funded in, and whether the user has a balance in it. */
@Parcelize
data class CurrencyData(
    @JsonName("name")
    val name: String = "",
    @JsonName("symbol")
    val symbol: String = "",
    @JsonName("image")
    val image: String? = null,
    @JsonName("has_balance")
    val hasBalance: Boolean = false
) : Parcelable
