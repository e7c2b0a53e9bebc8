package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import json.JsonName
import kotlinx.parcelize.Parcelize

/**
 * @property amount       Сумма депозита.
 * @property bonusCode    Код бонуса, если есть.
 * @property paymentMethod Данные о методе пополнения.
 */
@Parcelize
data class Payment(
    @JsonName("amount")
    val amount: Double,
    @JsonName("bonus_code")
    val bonusCode: String? = null,
    @JsonName("payment_method")
    val paymentMethod: PaymentMethod? = null
) : Parcelable
