package com.quavenor.core.microservices.billing.response.deposit

import com.quavenor.core.microservices.billing.response.UserBillingInfoResponse
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.OneClick
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import json.JsonName

/**
 * The deposit cashier's state for the user (get-cashbox-counting): currencies, payment methods
 * and saved one-clicks, the user's billing info and the billing restrictions in force.
 */
data class CashboxCounting(
    @JsonName("currencies")
    val currencies: List<CurrencyBilling> = emptyList(),
    @JsonName("pay_methods")
    val payMethods: List<PaymentMethod> = emptyList(),
    @JsonName("one_clicks")
    val oneClicks: List<OneClick> = emptyList(),
    @JsonName("user_billing_info")
    val userBillingInfo: UserBillingInfoResponse = UserBillingInfoResponse(),
    @JsonName("billing_restrictions")
    val billingRestrictions: List<CashboxBillingRestriction> = emptyList()
) {
    /** A counting with something to pay in (a currency and a method) lets the user deposit. */
    fun isEnabled(): Boolean = currencies.isNotEmpty() && payMethods.isNotEmpty()

    /** With more than one currency the user picks the deposit's currency after the method. */
    fun requiresCurrencySelection(): Boolean = currencies.size > 1
}
