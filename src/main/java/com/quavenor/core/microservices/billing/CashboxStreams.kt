package com.quavenor.core.microservices.billing

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposits
import com.quavenor.core.microservices.billing.response.deposit.CashboxCounting
import io.reactivex.Flowable

/** The deposit cashier's data as streams: the cashbox (get-cashbox-counting) and the crypto deposits. */
object CashboxStreams {

    /** The user's cashbox: asked once per subscription. */
    @JvmStatic
    fun observe(): Flowable<Cashbox> =
        CoreServices.requests().create(CashboxCounting::class.java, "get-cashbox-counting")
            .exec()
            .map { Cashbox(it) }
            .toFlowable()

    /** The user's crypto deposits: asked once per subscription. */
    @JvmStatic
    fun cryptoDeposits(): Flowable<List<CryptoDeposit>> =
        CoreServices.requests().create(CryptoDeposits::class.java, "get-crypto-deposits")
            .exec()
            .map { it.deposits }
            .toFlowable()
}

/** The cashbox the deposit shows: its counting (currencies, methods, one-clicks), if the server sent one. */
data class Cashbox(val counting: CashboxCounting?)

