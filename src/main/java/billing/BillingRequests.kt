package billing

import com.quavenor.core.microservices.internalbilling.response.AuthBalanceChanged
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.internalbilling.response.BalanceUpdate
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** Balance and margin-account requests and events of the billing service. */
interface BillingRequests {
    fun getBalances(): Single<List<Balance>>
    fun setTrainingBalanceCurrency(balanceId: Long, currencyCode: String): Completable
    fun resetTrainingBalance(newAmount: Int, balanceId: Long): Completable
    /** Tops the practice balance up to [amount]: the same as resetting it to that amount. */
    fun topUpBalance(amount: Int, balanceId: Long): Completable = resetTrainingBalance(amount, balanceId)
    fun observeBalanceCreated(): Flowable<BalanceUpdate>
    fun observeAuthBalanceChanged(): Flowable<AuthBalanceChanged>
    fun isMarginal(): Single<Boolean>
    fun setMarginal(): Completable
    fun observeMarginalChanged(): Flowable<Boolean>
    fun observeBalanceChanged(): Flowable<BalanceUpdate>
}
