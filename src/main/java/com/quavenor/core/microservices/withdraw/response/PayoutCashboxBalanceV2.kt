package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Баланс на точке вывода средств.
 *
 * @property currency Валюта баланса.
 * @property currencyMask Шаблон для отображения баланса.
 * @property amount Сумма баланса.
 */
@Parcelize
class PayoutCashboxBalanceV2(
    @SerializedName("currency") val currency: String = "",
    @SerializedName("currency_mask") val currencyMask: String = "",
    @SerializedName("amount") val amount: Double = 0.0
) : Parcelable {

    /**
     * NULL is one shared instance, used as the default balance of GetPayoutCashboxV2Response: zero
     * amount, empty currency, mask "%s".
     */
    companion object {

        /**
         * Пустой баланс с шаблоном "%s".
         */
        val NULL =
            PayoutCashboxBalanceV2(currencyMask = "%s")
    }
}
