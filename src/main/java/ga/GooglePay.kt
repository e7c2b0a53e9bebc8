package ga

import com.google.android.gms.wallet.PaymentsClient
import io.reactivex.processors.BehaviorProcessor

/** The Google Pay client of the deposit, and the last readiness answer it gave. */
object GooglePay {
    val paymentsClient: PaymentsClient by lazy { PaymentsClient() }

    /** Each completed readiness check publishes here. */
    val readyToPayProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
}
