package requests

import io.reactivex.Completable

/** The balance requests the balances menu sends. */
interface BalanceRequests {
    /** Asks the server for the balances again; completes once they are in. */
    fun refreshBalances(): Completable
}
