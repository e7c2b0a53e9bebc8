package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A list of currencies handed to the deposit screen. */
@Parcelize
data class CurrencyDataList(val currencies: List<CurrencyData>) : Parcelable
