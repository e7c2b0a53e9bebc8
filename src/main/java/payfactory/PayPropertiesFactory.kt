package payfactory

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import payproperty.PayProperty

/** Turns a payment method into the fields of its deposit form. */
interface PayPropertiesFactory {
    fun createPropertyItems(method: PaymentMethod): List<PayProperty>
}
