package ea

import com.quavenor.core.microservices.billing.Cashbox
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import io.reactivex.functions.Function3

/** Builds one [DepositState] from the cashbox, the crypto deposits and the Google Pay readiness. */
class DepositStateCombiner : Function3<Cashbox, List<CryptoDeposit>, Boolean, DepositState> {
    override fun apply(cashbox: Cashbox, cryptoDeposits: List<CryptoDeposit>, isGooglePayReady: Boolean) =
        DepositState(cashbox, cryptoDeposits, isGooglePayReady)
}
