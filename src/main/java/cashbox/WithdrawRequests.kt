package cashbox

import com.quavenor.core.microservices.withdraw.response.GetPayoutCashboxV2Response
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.withdrawal.data.CreatePayoutResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.HashMap

/**
 * The withdrawal cashier's commands (written from its implementation,
 * [com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl]): the cashier, payout creation
 * (by method and fields, or one-click), updates of one payout, the payout history and cancelling.
 */
interface WithdrawRequests {
    fun createPayout(method: PayoutCashboxMethodV2, params: HashMap<String, Any?>): Single<CreatePayoutResponse>

    fun getPayoutCashbox(): Single<GetPayoutCashboxV2Response>

    fun getPayoutUpdate(invoiceId: Long): Flowable<WithdrawalInvoice>

    fun createOneClickPayout(amount: Double, method: PayoutCashboxOneClickV2): Single<CreatePayoutResponse>

    /** One page of the payout history (a list of [com.quavenor.core.microservices.withdraw.response.WithdrawPayout]). */
    fun payoutHistoryV3(offset: Int, limit: Int): Single<*>

    fun cancelPayout(id: Long): Completable
}
