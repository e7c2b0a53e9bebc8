package com.quavenor.withdraw.navigator

import com.quavenor.withdraw.multi_balance.WithdrawMultiBalanceBanner
import io.reactivex.functions.Function
import timber.log.Timber

/** The banner when the currencies fail to load: logged, and hidden. */
class MultiBalanceBannerFallback : Function<Throwable, WithdrawMultiBalanceBanner> {
    override fun apply(error: Throwable): WithdrawMultiBalanceBanner {
        Timber.w(error, "multi-balance currencies failed")
        return WithdrawMultiBalanceBanner.EMPTY
    }
}
