package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

import android.os.Parcelable

/**
 * One entry of the deposit cashier's list: a payment method, a saved one-click, or a list action.
 * [uniqueId] tells entries apart across kinds.
 */
interface CashboxItem : Parcelable {
    val type: CashboxItemType
    val uniqueId: String
    val name: String
    val longId: Long
    val tag: PaymentMethodTag?
    val isDisabled: Boolean
    val disabledReason: String?

    /** Default amount per currency code, if the method suggests one. */
    val defaultAmount: Map<String, Double>?
        get() = null

    /** True when the payment page must open in the device browser. */
    val redirectToBrowser: Boolean?
        get() = null

    /** True when paying with this entry leaves the app for a payment page. */
    fun isRedirect(): Boolean = redirectToBrowser == true
}
