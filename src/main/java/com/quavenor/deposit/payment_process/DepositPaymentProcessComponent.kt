/*
 * Exposes a factory that builds the payment-process component by wrapping the given fragment in
 * its module.
 */
package com.quavenor.deposit.payment_process

import paymentprocess.DepositPaymentProcessComponentImpl
import paymentprocess.DepositPaymentProcessModule

interface DepositPaymentProcessComponent {

    companion object {
        fun create(fragment: DepositPaymentProcessFragment): DepositPaymentProcessComponent {
            return DepositPaymentProcessComponentImpl(DepositPaymentProcessModule(fragment))
        }
    }

}
