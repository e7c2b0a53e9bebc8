package ea

import com.quavenor.core.microservices.billing.Cashbox
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod

/** What the deposit screens show: the cashbox, the crypto deposits and whether Google Pay can pay. */
data class DepositState(
    val cashbox: Cashbox?,
    val cryptoDeposits: List<CryptoDeposit>,
    val isGooglePayReady: Boolean
) {
    /** The cashbox's payment methods (null without a counting). */
    fun paymentMethods(): List<PaymentMethod>? = cashbox?.counting?.payMethods
}
