package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Параметры для криптовалюты.
 *
 * @property cryptoCurrency Криптовалюта.
 * @property currencyRate Крипторейт.
 */
@Parcelize
data class CryptoParams(
    @SerializedName("crypto_currency") val cryptoCurrency: String,
    @SerializedName("currency_rate") private val currencyRate: Double
) : Parcelable
