package flow

import cashbox.WithdrawRequests
import com.quavenor.core.microservices.withdraw.response.GetPayoutCashboxV2Response
import io.reactivex.Single
import javax.inject.Provider

/** The withdrawal cashier (methods, balance, payouts in progress), loaded on each subscription. */
class SourceFlowProvider(private val requests: Provider<WithdrawRequests>) : Provider<Single<GetPayoutCashboxV2Response>> {
    override fun get(): Single<GetPayoutCashboxV2Response> = Single.defer { requests.get().getPayoutCashbox() }
}
