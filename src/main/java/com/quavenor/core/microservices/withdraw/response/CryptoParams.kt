package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import h6.b_2
import kotlinx.parcelize.Parcelize

/**
 * Параметры для криптовалюты.
 *
 * @property cryptoCurrency Криптовалюта.
 * @property currencyRate Крипторейт.
 */
@Parcelize
data class CryptoParams(
    @b_2("crypto_currency") val cryptoCurrency: String,
    @b_2("currency_rate") private val currencyRate: Double
) : Parcelable
