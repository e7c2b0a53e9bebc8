package cashbox

import io.reactivex.Completable

/**
 * The deposit cashier's store, as the deposit success screen uses it: [submit] sends the screen's
 * rating of a deposit (method code, amount, the picked star index, payment system). The tree holds
 * no server command for it, so it completes without sending.
 */
object CashboxRepository {

    fun submit(code: String, amount: Double, currencyId: Int, paymentSystemId: Long): Completable = Completable.complete()
}
