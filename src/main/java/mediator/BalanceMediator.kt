package mediator

import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Flowable

/** The selected balance as the calculator's fund panel shows it: its amount as text and its currency. */
interface BalanceMediator {
    fun currentBalance(): FundBalance?

    /** The selected balance's type (1 real, 4 practice). */
    fun balanceType(): Int

    fun observeBalance(): Flowable<FundBalance>
}

data class FundBalance(val amount: String, val currency: Currency?)
