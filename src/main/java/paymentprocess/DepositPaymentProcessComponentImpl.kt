package paymentprocess

import com.quavenor.deposit.payment_process.DepositPaymentProcessComponent
import com.quavenor.deposit.payment_process.DepositPaymentProcessFragment

/** Holds the screen the payment-process graph is built for. */
class DepositPaymentProcessModule(val fragment: DepositPaymentProcessFragment)

/** The payment-process screen's graph, as [DepositPaymentProcessComponent.create] makes it. */
class DepositPaymentProcessComponentImpl(val module: DepositPaymentProcessModule) : DepositPaymentProcessComponent
