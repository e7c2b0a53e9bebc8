/*
 * Parcelable set of optional starting choices for showing a deposit method: method id, promo code,
 * preset amount and currency.
 */
package com.quavenor.core

import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import kotlinx.parcelize.Parcelize

/**
 * Параметры для отображения нужно метода пополнения
 */
@Parcelize
data class InitSelectOption(
    val methodId: Long? = null,
    val promocode: String? = null,
    val depositPreset: Double? = null,
    val currency: CurrencyBilling? = null
) : Parcelable {
    companion object {
        /**
         * Null id gives null; an id of 5 gives InitSelectOption(methodId = 5) with the other
         * fields null.
         */
        fun createForMethod(methodId: Long?): InitSelectOption? {
            return methodId?.run(::InitSelectOption)
        }

        /**
         * Always returns an object, even when both arguments are null.
         */
        fun createFromDeeplink(methodId: Long?, promocode: String?): InitSelectOption {
            return InitSelectOption(methodId, promocode)
        }
    }
}
