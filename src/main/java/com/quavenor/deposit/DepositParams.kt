package com.quavenor.deposit

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import java.math.BigDecimal

/**
 * One deposit to pay: the method, the currency and amount, and (when one was chosen) the promo
 * code and the percent of the chosen deposit bonus.
 */
data class DepositParams(
    val payMethod: PayMethod?,
    val currency: CurrencyBilling,
    val amount: BigDecimal,
    val promocode: String? = null,
    val bonusPercent: BigDecimal? = null
)
