package ea

import com.quavenor.core.microservices.billing.Cashbox
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod

/** What the deposit screens show: the cashbox, the crypto deposits and whether Google Pay can pay. */
data class DepositState(
    val cashbox: Cashbox,
    val cryptoDeposits: List<CryptoDeposit>,
    val isGooglePayReady: Boolean
) {
    /** The cashbox data, as the one-click functions read it. */
    val cashboxData: Cashbox get() = cashbox

    /** The cashbox's payment methods. */
    fun paymentMethods(): List<PaymentMethod>? = cashbox.counting.payMethods
}
