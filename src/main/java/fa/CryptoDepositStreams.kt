package fa

import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import io.reactivex.Flowable

/** The user's crypto deposits, for the deposit state. */
object CryptoDepositStreams {
    val supplier: Supplier = Supplier()

    class Supplier {
        fun stream(): Flowable<List<CryptoDeposit>> = CashboxStreams.cryptoDeposits()
    }
}
